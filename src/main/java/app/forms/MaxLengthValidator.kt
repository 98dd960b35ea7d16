package app.forms

import com.renrino.textvault.R

/**
 * MaxLengthValidator will fail validation if its underlying text value is longer than [maxLength].
 * A [maxLength] of -1 disables the check.
 */
class MaxLengthValidator(private val maxLength: Int) : Validator<String> {
    override val errorMessageResId: Int
        get() = R.string.error_max_length

    override fun validate(
        target: String,
        errorMessage: String,
        displayName: String
    ): ValidationResult {
        // -1 disables the check. With maxLength 10, 11 characters fail and 10 pass.
        if (maxLength != -1 && target.length > maxLength) {
            // Format arguments are the display name, then the limit.
            return ValidationResult.Invalid(String.format(errorMessage, displayName, maxLength))
        }
        return ValidationResult.Valid
    }
}
