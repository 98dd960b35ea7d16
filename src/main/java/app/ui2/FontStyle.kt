/*
 * Maps each style to its Android Typeface style constant via intValue.
 */
package app.ui2

import android.graphics.Typeface

enum class FontStyle(val intValue: Int) {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD),
    ITALIC(Typeface.ITALIC),
    BOLD_ITALIC(Typeface.BOLD_ITALIC)
}
