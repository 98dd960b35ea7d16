/*
 * Username input field that needs at least six characters and takes its label from the username
 * string resource by default.
 */
package app.forms

import android.widget.EditText
import com.renrino.textvault.R

class UsernameField(
    textView: EditText,
    name: String = textView.context.getString(R.string.username_label)
) : TextInputField(textView) {
    init {
        minLength = 6
        setDisplayName(name)
    }
}
