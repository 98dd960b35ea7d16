/*
 * A StyledTextView that registers itself with a ThemeAwareRegistry context when built; under any
 * other context it does nothing extra.
 */
package com.renrino.phoner.ui.components

import android.content.Context
import android.util.AttributeSet
import app.activity.ThemeAwareRegistry
import widgets.StyledTextView

class ThemeAwareDrawableTextView(context: Context, attrSet: AttributeSet) : StyledTextView(context, attrSet) {
    init {
        if (context is ThemeAwareRegistry) {
            context.registerThemeAwareViews(this)
        }
    }
}
