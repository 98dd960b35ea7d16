/*
 * Password input field that needs at least six characters and takes its label from the password
 * string resource by default.
 */
package app.forms

import android.widget.EditText
import com.renrino.textvault.R

class PasswordField @JvmOverloads constructor(
    textView: EditText,
    name: String = textView.context.getString(R.string.password_label)
) : TextInputField(textView) {
    init {
         minLength = 6
        setDisplayName(name)
    }
}
