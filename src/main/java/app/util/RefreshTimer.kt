package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the timeout block after the given seconds on the scope, again and again when repeating.
 * start while running does nothing, restart counts from now, cancel stops it.
 */
class RefreshTimer(private val seconds: Long, private val repeat: Boolean, private val scope: CoroutineScope) {
    private var onTimeout: (() -> Unit)? = null
    private var job: Job? = null

    fun setOnTimeout(block: () -> Unit) {
        onTimeout = block
    }

    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            do {
                delay(seconds * 1000L)
                onTimeout?.invoke()
            } while (repeat)
        }
    }

    fun restart() {
        cancel()
        start()
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
