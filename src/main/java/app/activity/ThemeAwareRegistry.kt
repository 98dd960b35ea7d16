/*
 * A single-method interface, usable as a lambda, that receives a View to register as theme-aware.
 */
package app.activity

import android.view.View

fun interface ThemeAwareRegistry {
    fun registerThemeAwareViews(view: View)
}
