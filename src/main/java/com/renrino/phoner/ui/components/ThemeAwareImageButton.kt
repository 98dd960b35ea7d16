/*
 * An AppCompatImageButton that, when its context is a ThemeAwareRegistry, hands itself to that
 * registry during construction; otherwise it behaves normally.
 */
package com.renrino.phoner.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.activity.ThemeAwareRegistry

class ThemeAwareImageButton(context: Context, attrSet: AttributeSet) : AppCompatImageButton(context, attrSet) {
    init {
        if (context is ThemeAwareRegistry) {
            context.registerThemeAwareViews(this)
        }
    }
}
