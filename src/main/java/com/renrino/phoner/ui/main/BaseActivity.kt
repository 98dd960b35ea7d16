package com.renrino.phoner.ui.main

/**
 * Base of the app's screens.
 */
abstract class BaseActivity : AVActivity() {

    /**
     * A screen of one number returns true; it then takes the number's theme even when the intent
     * carries no theme.
     */
    open fun usesNumberTheme(): Boolean = false

    override fun hasThemeExtra(): Boolean = usesNumberTheme() || super.hasThemeExtra()

    /**
     * Paints the screen in a number's colour.
     */
    open fun setThemeColor(color: Int) {
        window.statusBarColor = color
    }
}
