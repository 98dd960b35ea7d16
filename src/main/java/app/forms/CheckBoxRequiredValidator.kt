package app.forms

import android.widget.CheckBox

class CheckBoxRequiredValidator( // designed to require a checkbox input to be checked (usually)
    private val checkbox: CheckBox,
    private val required: Boolean,
    private val uncheckedErrorString: String
) : BaseValidator() {

    /**
     * Always passes when not required. errorMessage is only set on failure and is never cleared
     * here.
     */
    override fun validate(): Boolean {
        if (!required) {
            return true
        }
        if (!checkbox.isChecked){
            errorMessage = uncheckedErrorString
            return false
        }
        return true
    }
}
