package app.forms

import com.renrino.textvault.R

/**
 * MinLengthValidator will fail validation if its underlying text value is shorter than [minLength]
 */
class MinLengthValidator( // the minimum length of the field
    private val minLength: Int
) : Validator<String> {
    override val errorMessageResId: Int
        get() = R.string.error_min_length

    override fun validate(
        target: String,
        errorMessage: String,
        displayName: String
    ): ValidationResult {
        // A minLength of 0 or -1 never fails. With minLength 6, "abcde" fails and "abcdef" passes.
        return if (target.length < minLength) {
            ValidationResult.Invalid(String.format(errorMessage, displayName, minLength))
        } else {
            ValidationResult.Valid
        }
    }
}
