package app.grpc

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import jd.s0_2
import jd.t0_2

class GrpcClient {
    var channel: s0_2? = null
        private set

    private fun buildChannel(
        uri: Uri
    ): s0_2 {
        val host = uri.host
        val port = uri.getPort()

        return t0_2
            .c(host, port)
            .d()
            .b(Dispatchers.IO.asExecutor())
            .a()
    }

    private fun closeChannel() {
        channel?.i()
        channel = null
    }

    fun setup(uri: Uri) {
        // A non-grpc scheme only logs a warning; the channel is still built from the URI's host
        // and port.
        if (uri.scheme != "grpc") {
            Log.w("GrpcClient", "setup with invalid uri($uri)")
        }
        // closeChannel runs before the new channel is assigned, so it acts only on the old one.
        closeChannel()
        channel = buildChannel(uri)
    }
}
