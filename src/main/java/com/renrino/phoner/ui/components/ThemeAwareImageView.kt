/*
 * An AppCompatImageView that registers itself with its context at construction whenever that
 * context implements ThemeAwareRegistry, and otherwise stays plain.
 */
package com.renrino.phoner.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.activity.ThemeAwareRegistry

class ThemeAwareImageView(context: Context, attrSet: AttributeSet) : AppCompatImageView(context, attrSet) {
    init {
        if (context is ThemeAwareRegistry) {
            context.registerThemeAwareViews(this)
        }
    }
}
