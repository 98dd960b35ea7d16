package com.renrino.phoner

import android.os.Bundle
import app.activity2.AppbarActivity

/**
 * A screen whose content (innerView, from getLayoutResId) sits under the app bar. Without the
 * toolbar the app bar keeps only its skip button.
 */
abstract class InnerContentActivity : AppbarActivity() {

    protected abstract fun getLayoutResId(): Int

    protected open val shouldShowToolbar: Boolean
        get() = true

    protected open fun shouldShowSkipButton(): Boolean = false

    protected open fun onSkipPressed() {
    }

    protected fun setSkipButtonText(text: String) {
        setOptionalText(text)
    }

    override fun getLayoutId(): Int = getLayoutResId()

    override fun shouldShowOptionalTextButton(): Boolean = shouldShowSkipButton()

    override fun onOptionalTextClick() {
        onSkipPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!shouldShowToolbar) hideBackButton()
    }
}
