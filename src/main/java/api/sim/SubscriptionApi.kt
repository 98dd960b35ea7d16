package api.sim

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Subscription API client.
 */
class SubscriptionApi internal constructor(
    client: OkHttpClient,
    baseUrl: HttpUrl,
    rateLimiter: RateLimiter
) : BaseApi(client, baseUrl, rateLimiter)
