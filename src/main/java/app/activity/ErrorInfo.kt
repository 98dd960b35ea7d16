package app.activity

/**
 * Listener of a data set's changes (CallbackDispatcher.postNotify): onChanged runs on the main
 * thread after the set was reloaded.
 */
fun interface ErrorInfo {
    fun onChanged()
}
