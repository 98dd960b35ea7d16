package widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Base of the app's text views; the style comes from the layout attributes.
 */
open class StyledTextView(context: Context, attrSet: AttributeSet?) : AppCompatTextView(context, attrSet)
