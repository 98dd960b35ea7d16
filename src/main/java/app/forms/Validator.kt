package app.forms

/**
 * Validator provides a contract for validating a target using an associated error message and
 * a display name for the object being validated. Its `validate` method takes in the target
 * object, the error message, and the display name to produce a `ValidationResult` as its
 * output; `errorMessageResId` is the string resource used for the error message.
 *
 * @param T - The type of the target object that is being validated.
 */
interface Validator<T> {
    val errorMessageResId: Int
    /**
     * errorMessage is the resolved errorMessageResId string. Implementations fill its placeholders
     * with displayName and their own limits.
     */
    fun validate(target: T, errorMessage: String, displayName: String): ValidationResult
}
