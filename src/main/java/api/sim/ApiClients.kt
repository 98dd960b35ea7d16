/*
 * Holds one shared HTTP client and rate limiter, and lazily builds one API wrapper per service
 * area on top of both. configure picks the production API and websocket URLs from the primary
 * config, or from the fallback when a primary value is empty. It then pushes the base URL into
 * every wrapper and refreshes the host on the client's HostHeaderInterceptor. configure must run
 * before any wrapper property is first read, because each lazy initializer reads the lateinit
 * baseUrl.
 */
package api.sim

import api.core.AppStore
import api.core.PhonerApplicationBase
import api.core.ServerUrlConfig
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

object ApiClients {
    /**
     * Written only by configure; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: HttpUrl
        private set

    lateinit var socketUrl: String
        private set

    /**
     * This is built when the object is first touched, so PhonerApplicationBase's instance must
     * already exist for its cacheDir.
     */
    val client = buildHttpClient()
    /**
     * One limiter is passed to every wrapper, so its limits are shared across all of them.
     */
    val rateLimiter = RateLimiter()
    private val logLevel = AppStore.NONE

    /**
     * Falls back only on an empty string, so a blank or malformed value still reaches toHttpUrl,
     * which throws IllegalArgumentException for anything that is not an http or https URL.
     */
    private fun buildBaseUrl(serverUrlConfig: ServerUrlConfig, fallbackUrlConfig: ServerUrlConfig): HttpUrl {
        val productionUrl = serverUrlConfig.production.api.let { url ->
            url.ifEmpty {
                fallbackUrlConfig.production.api
            }
        }
        return productionUrl.toHttpUrl()
    }

    /**
     * Uses the same fallback rule as the base URL but keeps a plain String without validating it.
     */
    private fun buildSocketUrl(serverUrlConfig: ServerUrlConfig, fallbackUrlConfig: ServerUrlConfig): String {
        return serverUrlConfig.production.websocket
            .ifEmpty {
                fallbackUrlConfig.production.websocket
            }
    }

    /**
     * Sets a 50 × 1024 × 1024 = 52,428,800-byte disk cache under cacheDir/http_cache and 30-second
     * call, connect, read and write timeouts, and turns off automatic retry on connection failure.
     */
    private fun buildHttpClient(): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
            .cache(Cache(File(PhonerApplicationBase.getInstance().cacheDir, "http_cache"), 50L * 1024L * 1024L))
            .addInterceptor(HostHeaderInterceptor(clusterName()))
            .callTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)

        return httpClient.build()
    }

    fun configure(serverUrlConfig: ServerUrlConfig, fallbackUrlConfig: ServerUrlConfig) {
        baseUrl = buildBaseUrl(serverUrlConfig, fallbackUrlConfig)
        socketUrl = buildSocketUrl(serverUrlConfig, fallbackUrlConfig)

        // Assigning to each property first forces its lazy creation, which reads baseUrl; that is
        // why baseUrl must be set in the lines above before this point.
        chatApi.baseUrl = baseUrl
        callApi.baseUrl = baseUrl
        endpointApi.baseUrl = baseUrl
        simPlanApi.baseUrl = baseUrl
        userAccountApi.baseUrl = baseUrl
        phonerApi.baseUrl = baseUrl
        purchaseApi.baseUrl = baseUrl
        topupApi.baseUrl = baseUrl
        subscriptionApi.baseUrl = baseUrl
        voiceApi.baseUrl = baseUrl

        // Walks the application interceptor list and resets the host on each HostHeaderInterceptor
        // found; clusterName is constant, so the value stays the same.
        val clusterName = clusterName()
        client.interceptors.forEach { interceptor ->
            if (interceptor is HostHeaderInterceptor) {
                interceptor.setHost(clusterName)
            }
        }
    }

    @JvmStatic
    val chatApi: ChatApi by lazy {
        ChatApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val callApi: CallApi by lazy {
        CallApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val endpointApi: EndpointApi by lazy {
        EndpointApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val simPlanApi: SimPlanApi by lazy {
        SimPlanApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val userAccountApi: UserAccountApi by lazy {
        UserAccountApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val phonerApi: PhonerApi by lazy {
        PhonerApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val purchaseApi: PurchaseApi by lazy {
        PurchaseApi(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val topupApi: TopupApi by lazy {
        TopupApi(client, baseUrl, rateLimiter)
    }

    /**
     * Exposed as voiceApi but typed and built as UserEngine.
     */
    @JvmStatic
    val voiceApi: UserEngine by lazy {
        UserEngine(client, baseUrl, rateLimiter)
    }

    @JvmStatic
    val subscriptionApi: SubscriptionApi by lazy {
        SubscriptionApi(client, baseUrl, rateLimiter)
    }

    fun resetRateLimiter() {
        rateLimiter.clearRateLimits()
    }

    /**
     * This host name is what HostHeaderInterceptor compares request hosts against.
     */
    private fun clusterName(): String {
        return "phonercluster"
    }

}
