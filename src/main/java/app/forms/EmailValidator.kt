/*
 * Checks that a whole string matches Android's Patterns.EMAIL_ADDRESS pattern.
 */
package app.forms

import android.util.Patterns
import com.renrino.textvault.R

class EmailValidator : Validator<String> {
    override val errorMessageResId: Int
        get() = R.string.error_invalid_email

    override fun validate(
        target: String,
        errorMessage: String,
        displayName: String
    ): ValidationResult =
        if (Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            ValidationResult.Valid
        } else {
            // The error resource text is formatted with no arguments, so the display name is not
            // put into it.
            ValidationResult.Invalid(String.format(errorMessage))
        }
}
