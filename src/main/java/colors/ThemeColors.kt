package colors

import android.util.TypedValue
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * Colours of the theme a view is shown with.
 */
object ThemeColors {

    /**
     * The colour the view's theme gives attr.
     */
    fun getThemeColor(view: View, attr: Int): Int {
        val typedValue = TypedValue()
        view.context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    /**
     * Mixes overlay into base: 0 gives base, 1 gives overlay.
     */
    fun blend(base: Int, overlay: Int, ratio: Float): Int = ColorUtils.blendARGB(base, overlay, ratio)
}
