package api.core

/**
 * Container for API URLs across different server environments.
 *
 * This class holds URL configurations for:
 * - Production environment
 * - Test environment
 * - Second test environment
 *
 * Each environment has its own [UrlPair] containing API and WebSocket URLs.
 *
 * @property production URLs for the production environment.
 * @property test URLs for the test environment.
 * @property test2 URLs for the second test environment.
 */
data class ServerUrlConfig(
    val production: UrlPair = UrlPair(),
    val test: UrlPair = UrlPair(),
    val test2: UrlPair = UrlPair(),
) {
    /**
     * Container for API and WebSocket URLs for a specific environment.
     *
     * @property api HTTP API endpoint URL.
     * @property websocket WebSocket endpoint URL.
     */
    data class UrlPair(
        val api: String = "",
        val websocket: String = "",
    )
}
