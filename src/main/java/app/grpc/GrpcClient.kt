/*
 * Holds one gRPC channel to the host and port of a Uri and rebuilds it on each setup call.
 * Loopback hosts get plaintext and every other host gets TLS. Call work runs on the IO
 * dispatcher's executor.
 */
package app.grpc

import android.net.Uri
import android.util.Log
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

class GrpcClient {
    var channel: ManagedChannel? = null
        private set

    private fun buildChannel(
        uri: Uri
    ): ManagedChannel {
        val host = uri.host
        val port = uri.getPort()

        // TLS, as the API's https; only a server on this machine is reached in plaintext.
        val local = host == "127.0.0.1" || host == "localhost"
        return ManagedChannelBuilder
            .forAddress(host, port)
            .apply { if (local) usePlaintext() else useTransportSecurity() }
            .executor(Dispatchers.IO.asExecutor())
            .build()
    }

    private fun closeChannel() {
        channel?.shutdown()
        channel = null
    }

    fun setup(uri: Uri) {
        // A wrong scheme is only logged, and the channel is still built from the host and port.
        if (uri.scheme != "grpc") {
            Log.w("GrpcClient", "setup with invalid uri($uri)")
        }
        // Shutdown lets calls already running on the old channel finish while new calls use the
        // replacement.
        closeChannel()
        channel = buildChannel(uri)
    }
}
