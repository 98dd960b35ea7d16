package app.fields

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.picker.FieldType
import app.util.PhoneUtils
import com.renrino.textvault.R

class AddressFieldView(
    inflater: LayoutInflater,
    root: ConstraintLayout,
    attributeName: String,
    displayName: String,
    displayValue: String,
    listener: View.OnClickListener?
) : FormField() {

    // ========================================================================
    // Constructors
    // ========================================================================

    /** Set up the address field */
    init {
        type = FieldType.ADDRESS
        inflateField(inflater, root, attributeName, displayName, displayValue)
        // A click handler is attached only when a listener is given.
        listener?.let { container.setOnClickListener(listener) }
    }

    /** Layout used for this field */
    override fun getLayoutResId(): Int = R.layout.rc_field_address

    // ========================================================================
    // Public Methods
    // ========================================================================

    private var value = ""

    override fun getValue(): String = value

    /** Sets the value, treating null as empty */
    fun setValue(newValue: String?) {
        value = newValue ?: ""
    }

    /** Value is valid if it is not empty (unless allowed) or "not selected" */
    override fun isValid(): Boolean {
        // Validity is checked against the text shown in valueView, not against value.
        val str = valueView.text.toString().trim()
        // An empty field passes only when allowEmpty is set.
        if ((!allowEmpty && str.isEmpty())) {
            return false
        }

        // The "not selected" placeholder is always invalid, even with allowEmpty, because it means
        // no address was picked. The match ignores case.
        val notSelected = PhoneUtils.getStringRes(R.string.not_selected)
        return !str.equals(notSelected, true)
    }
}
