package app.forms

import com.renrino.textvault.R

/**
 * MinimumValueValidator fails when the text is a number below [minimumValue]; -1 means no
 * minimum, and text that is not a number is left to the other validators.
 */
class MinimumValueValidator(
    private val minimumValue: Int
) : Validator<String> {
    override val errorMessageResId: Int
        get() = R.string.error_minimum_value

    override fun validate(
        target: String,
        errorMessage: String,
        displayName: String
    ): ValidationResult {
        val value = target.trim().toIntOrNull()
        return if (minimumValue != -1 && value != null && value < minimumValue) {
            ValidationResult.Invalid(String.format(errorMessage, displayName, minimumValue))
        } else {
            ValidationResult.Valid
        }
    }
}
