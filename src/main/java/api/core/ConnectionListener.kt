package api.core

/**
 * onSyncFailed receives an ApiException; every other callback takes no arguments.
 */
interface ConnectionListener {
    fun onDisconnected()
    fun onConnecting()
    fun onSyncFailed(e: ApiException)
    fun onConnected()
    fun onSynced()
    fun onEngineStarted()
    fun onUserInfoLoaded()
    fun onSyncing()
}
