/*
 * Rejects blank input for a required field: empty text fails, and so does text exactly equal to
 * one of the listed strings.
 */
package app.forms

import com.renrino.textvault.R

/**
 * EmptyStringValidator will fail validation if its underlying text value is empty.
 */
class EmptyStringValidator(
    private val optional: Boolean,
    private val stringsConsideredEmpty: List<String>
) : Validator<String> {
    override val errorMessageResId: Int
        get() = R.string.error_field_required

    override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {

        // An optional field passes without any check, even when empty.
        if (optional){
            return ValidationResult.Valid
        }
        if (target.isEmpty()){
            // Invalid carries an empty message, so TextInputField's errorMessage stays blank
            // rather than being filled from errorMessageResId.
            return ValidationResult.Invalid("")
        }
        // The match is exact and case-sensitive: if the list holds "0", input "0" fails but " 0"
        // passes.
        if (stringsConsideredEmpty.contains(target)){
            return ValidationResult.Invalid("")
        }

        return ValidationResult.Valid
    }
}
