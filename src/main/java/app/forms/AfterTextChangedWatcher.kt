package app.forms

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] that forwards [afterTextChanged] events to the given callback, if one is set.
 * The other callbacks do nothing.
 */
open class AfterTextChangedWatcher(
    private val runAfterTextChanged: ((Editable?) -> Unit)?
) : TextWatcher{

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    /**
     * With a null callback the watcher does nothing; the Editable is passed on as received, null
     * included.
     */
    override fun afterTextChanged(editable: Editable?) {
        runAfterTextChanged?.invoke(editable)
    }
}
