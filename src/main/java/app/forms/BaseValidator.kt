/*
 * Base for validators: validate() returns pass or fail and may leave failure text in errorMessage.
 */
package app.forms

abstract class BaseValidator {
    var errorMessage: String = ""
    abstract fun validate(): Boolean
}
