package app.forms

/**
 * The `ValidationResult` class represents the result of a validation operation. It can be
 * either `Valid` or `Invalid` with an accompanying error message.
 *
 * The `Valid` object represents a successful validation, while the `Invalid` class
 * is a data class with an `errorMessage` property that describes why the validation failed.
 */
sealed class ValidationResult {
    object Valid : ValidationResult()
    /**
     * errorMessage may be empty, as EmptyStringValidator returns it, in which case no warning text
     * is shown.
     */
    data class Invalid(val errorMessage: String) : ValidationResult()
}
