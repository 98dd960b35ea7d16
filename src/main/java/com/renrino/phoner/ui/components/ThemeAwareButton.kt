/*
 * A MaterialButton that registers itself with its context at construction when that context is a
 * ThemeAwareRegistry, and otherwise stays a plain button.
 */
package com.renrino.phoner.ui.components

import android.content.Context
import android.util.AttributeSet
import app.activity.ThemeAwareRegistry
import com.google.android.material.button.MaterialButton

class ThemeAwareButton(context: Context, attrSet: AttributeSet) : MaterialButton(context, attrSet) {
    init {
        if (context is ThemeAwareRegistry) {
            context.registerThemeAwareViews(this)
        }
    }
}
