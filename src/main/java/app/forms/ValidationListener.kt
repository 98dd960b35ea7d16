package app.forms

/**
 * Shows (true) or hides (false) a field's validation warning.
 */
interface ValidationListener {
    fun onValidationChanged(isValid: Boolean)
}
