/*
 * Forwards each request unchanged, except when a non-empty host is set and the request host equals
 * it ignoring case.
 */
package api.sim

import okhttp3.Interceptor
import okhttp3.Response

// Adds "Connection: close" to requests whose host matches the configured one.
class HostHeaderInterceptor(hostToSendConnectionCloseHeader: String) : Interceptor {
    /**
     * Kept as a var so setHost can change it after the client is built; an empty value turns the
     * header off.
     */
    private var host = hostToSendConnectionCloseHeader

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (host.isNotEmpty() && request.url.host.equals(host, ignoreCase = true)) {
            val connectionClosed = chain.proceed(request.newBuilder().header("Connection", "close").build())
            return connectionClosed
        }

        val originalResponse = chain.proceed(request)

        return originalResponse
    }

    fun setHost(hostToSendConnectionCloseHeader: String) {
        host = hostToSendConnectionCloseHeader
    }
}
