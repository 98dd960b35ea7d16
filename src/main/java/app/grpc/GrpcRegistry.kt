/*
 * Process-wide holder of the shared client and user engine; setConfig points the client at the
 * production URL and makes the engine drop its cached stub.
 */
package app.grpc

import android.net.Uri
import api.core.GrpcServerUrlConfig

object GrpcRegistry {
    private var serverUri: Uri? = null

    @JvmStatic
    val client = GrpcClient()

    fun setConfig(config: GrpcServerUrlConfig) {
        val newUri = Uri.parse(config.production)
        serverUri = newUri
        client.setup(newUri)
        userEngine.reset()
    }

    @JvmStatic
    val userEngine: UserGrpcEngine by lazy { UserGrpcEngine(client) }
}
