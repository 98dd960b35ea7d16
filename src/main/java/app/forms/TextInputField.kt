/*
 * Wraps a TextView as a field that can be validated: validate() runs a fixed chain of string
 * validators over the current text and keeps the first failure's message in errorMessage.
 * onValidationChanged(isValid) shows or hides the optional icon and warning views and swaps the
 * background and text colour. Every text edit calls it with false. The chained setters configure
 * the field before validate() runs. Subclasses set minLength and the display name in their own
 * init blocks, which run after this class's init.
 */
package app.forms

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.renrino.textvault.R

/**
 * TextInputField validates a text widget that contains user entered values. TextView and its
 * subclasses, such as EditText, are supported.
 *
 *
 * An icon view set via [setIconView] and a warning text view set via [setWarningTextView]
 * are shown or hidden by [onValidationChanged]; editing the text hides them again.
 *
 */
open class TextInputField(protected val textView: TextView)
    : BaseValidator(), ValidationListener {
    /**
     * Name put into error messages; when it is empty, validate() uses the default field name
     * resource instead.
     */
    protected var displayName = ""
        private set
    /**
     * Exact strings that EmptyStringValidator treats as empty; filled through
     * addStringsConsideredEmpty.
     */
    private var stringsConsideredEmpty: MutableList<String> = ArrayList()
    private var warningBackground: Drawable? = null
    private var normalBackground: Drawable? = null
    /**
     * -1 marks a colour as unset; text colour changes only when neither colour is -1.
     */
    private var warningTextColor = -1
    private var normalTextColor = -1
    private var optional = false
    private var iconView: View? = null
    private var warningTextView: TextView? = null

    /**
     * -1 means no limit: every length passes the minimum check, and MaxLengthValidator skips its
     * check.
     */
    protected open var minLength = -1
    protected open val maxLength = -1
    protected open val minimumValue = -1

    override fun onValidationChanged(
        isValid: Boolean
    ) {
        this.iconView?.let {
            it.visibility =
                if (isValid) View.VISIBLE
                else View.GONE
        }

        this.warningTextView?.let { textView ->
            if (errorMessage.isNotEmpty() && isValid) {
                textView.text = errorMessage
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }

        // Backgrounds are swapped only when both were supplied through setBackgrounds.
        if (warningBackground != null && normalBackground != null) {
            textView.background = if (isValid) warningBackground else normalBackground
        }

        if (warningTextColor != -1 && normalTextColor != -1) {
            textView.setTextColor(if (isValid) normalTextColor else warningTextColor)
        }
    }

    /**
     * Any edit to the text calls onValidationChanged(false), which hides the icon and the warning
     * text view.
     */
    init {
        textView.addTextChangedListener(AfterTextChangedWatcher {
            onValidationChanged(false)
        })
    }

    override fun validate(): Boolean {
        val s = textView.text.toString()
        // Cleared first so that a message from an earlier run does not survive a passing run.
        errorMessage = ""
        // This local copy shadows the property, so the fallback name is never stored.
        val displayName: String =
            if (displayName.isEmpty()) textView.context.getString(R.string.default_field_name)
            else displayName

        // Order matters because the first Invalid ends the loop. For example, a required field
        // with minLength 6 and text "abc" passes the empty check and fails MinLengthValidator.
        // errorMessage then becomes the min-length resource formatted with the name and 6.
        val validations = listOf<Validator<String>>(
            EmptyStringValidator(optional, stringsConsideredEmpty),
            MinLengthValidator(minLength),
            MaxLengthValidator(maxLength),
            MinimumValueValidator(minimumValue))

        for (closure in validations) {
            // Each validator's resource text is loaded here and passed in for it to format.
            val r = textView.context.getString(closure.errorMessageResId)
            when (val result = closure.validate(s, r, displayName)) {
                is ValidationResult.Invalid -> {
                    errorMessage = result.errorMessage
                    return false
                }

                else -> Unit
            }
        }
        errorMessage = ""
        return true
    }

    /**
     * The setters return this so configuration calls can be chained; setMinimumLength is the
     * exception and returns nothing.
     */
    fun setBackgrounds(warningBackground: Drawable, normalBackground: Drawable): TextInputField {
        this.warningBackground = warningBackground
        this.normalBackground = normalBackground
        return this
    }

    /**
     * Appends to the list, so repeated calls add more strings and duplicates are kept.
     */
    fun addStringsConsideredEmpty(vararg strings: String): TextInputField {
        stringsConsideredEmpty.addAll(strings)
        return this
    }

    fun setMinimumLength(length: Int) {
        minLength = length
    }

    fun setDisplayName(name: String): TextInputField {
        displayName = name
        return this
    }

    fun setIconView(image: View): TextInputField {
        iconView = image
        return this
    }

    fun setWarningTextView(warning: TextView): TextInputField {
        warningTextView = warning
        return this
    }
}
