/*
 * PIN input field that needs at least eight characters and takes its label from the PIN string
 * resource by default.
 */
package app.forms

import android.widget.EditText
import com.renrino.textvault.R

class PinField(
    textView: EditText,
    name: String = textView.context.getString(R.string.pin_label)
) : TextInputField(textView) {
    init {
        minLength = 8
        setDisplayName(name)
    }
}
