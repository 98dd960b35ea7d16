package app.forms

import android.widget.EditText
import api.core.StringRes

class PinField(
    textView: EditText,
    name: String = textView.context.getString(StringRes.pin_label)
) : TextInputField(textView) {
    init {
        // PINs need at least 8 characters; only length is checked here.
        minLength = 8
        setDisplayName(name)
    }
}
