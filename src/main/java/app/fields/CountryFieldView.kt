package app.fields

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.picker.FieldType
import app.util.PhoneUtils
import com.renrino.textvault.R

class CountryFieldView(
    inflater: LayoutInflater,
    root: ConstraintLayout,
    attributeName: String,
    displayName: String,
    displayValue: String,
    listener: View.OnClickListener?,
) : FormField() {

    // ========================================================================
    // Constructors
    // ========================================================================

    /** Set up the country field */
    init {
        type = FieldType.COUNTRY
        inflateField(inflater, root, attributeName, displayName, displayValue)
        listener?.let { container.setOnClickListener(listener) }
    }

    /** Layout used for this field */
    override fun getLayoutResId(): Int = R.layout.rc_field_country

    // ========================================================================
    // Public Methods
    // ========================================================================

    /** Value is the ISO country code of the selected country */
    private var value = ""

    override fun getValue(): String = value

    fun setValue(countryIsoCode: String) {
        // The setter only stores the code. It does not update valueView, so the displayed text
        // and value can differ.
        value = countryIsoCode
    }

    /** Value is valid if it is not empty (unless allowed) or "not selected" */
    override fun isValid(): Boolean {
        // This trims every character up to and including the space, such as control characters.
        // That differs from trim(), which removes Unicode whitespace.
        val str = valueView.text.toString().trim { it <= ' ' }
        if (!allowEmpty && str.isEmpty()) {
            return false
        }

        // The "not selected" placeholder is rejected even when allowEmpty is set. The comparison
        // ignores case.
        val notSelected = PhoneUtils.getStringRes(R.string.not_selected)
        return !str.equals(notSelected, true)
    }
}
