/*
 * Checks that the domain part of an email contains one of a comma-separated list of acceptable
 * labels; an empty list accepts any input.
 */
package app.forms

import com.renrino.textvault.R

class TldValidator(private val acceptableTld: String) : Validator<String> {
    override val errorMessageResId: Int
        get() = R.string.error_invalid_tld

    override fun validate(
        target: String,
        errorMessage: String,
        displayName: String
    ): ValidationResult {
        if (acceptableTld.isNotEmpty()) {
            // Without an "@" the domain is empty and validation fails.
            val targetEmailAddress = target.substringAfter("@", "")
            if (targetEmailAddress.isEmpty()) {
                return ValidationResult.Invalid(String.format(errorMessage, displayName))
            }
            val emailTokens = targetEmailAddress.split(".")
            for (tld in acceptableTld.split(",")) {
                for (nameToken in emailTokens) {
                    if (nameToken.equals(tld.trim(), ignoreCase = true)) {
                        return ValidationResult.Valid
                    }
                }
            }
            return ValidationResult.Invalid(String.format(errorMessage, displayName))
        }
        return ValidationResult.Valid
    }
}
