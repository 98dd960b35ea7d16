package app.forms

import android.widget.EditText
import api.core.StringRes

class UsernameField(
    textView: EditText,
    name: String = textView.context.getString(StringRes.username_label)
) : TextInputField(textView) {
    init {
        // Usernames need at least 6 characters.
        minLength = 6
        setDisplayName(name)
    }
}
