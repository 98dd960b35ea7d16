/*
 * Three-step attempt state whose dispatch calls the matching Callback method, so callers can
 * handle each state without writing their own when expression.
 */
package api.core

enum class TryState {
    NOT_TRIED,
    TRYING,
    TRIED;

    fun dispatch(callback: Callback) {
        when (this) {
            NOT_TRIED -> callback.onNotTried()
            TRYING -> callback.onTrying()
            TRIED -> callback.onTried()
        }
    }

    interface Callback {
        fun onNotTried()
        fun onTrying()
        fun onTried()
    }
}
