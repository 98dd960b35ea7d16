package app.forms

import android.widget.EditText
import com.renrino.textvault.R

/**
 * Represents an email [TextInputField].
 *
 *
 * This subclass adds two additional email specific validations to the inherited validations:
 * * Valid Email
 * * Acceptable top-level domain
 *
 * @param textView An EditText or other widget that extends TextView.
 */
class EmailField @JvmOverloads constructor(
    textView: EditText,
    name: String = textView.context.getString(R.string.email_label)
) : TextInputField(textView) {
    private var acceptableTld = ""

    init {
        setDisplayName(name)
    }

    /**
     * The inherited checks run first. The format check comes before the TLD check, and the first
     * failure supplies errorMessage.
     */
    override fun validate(): Boolean {
        if (!super.validate()) return false
        val s = textView.text.toString()
        val validations = listOf<Validator<String>>(
            EmailValidator(),
            TldValidator(acceptableTld)
        )
        for (closure in validations) {
            val r = (textView.context.getString(closure.errorMessageResId))
            when (val result = closure.validate(s, r, displayName)) {
                is ValidationResult.Invalid -> {
                    errorMessage = result.errorMessage
                    return false
                }

                else -> Unit
            }
        }
        return true
    }
}
