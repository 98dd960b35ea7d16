package api.core

/**
 * onEvent receives an ApiException; every other callback takes no arguments.
 */
interface ConnectionListener {
    fun onPause2()
    fun onStop2()
    fun onEvent(e: ApiException)
    fun onError()
    fun onClose()
    fun onRetry()
    fun onReady()
    fun onResume2()
}
