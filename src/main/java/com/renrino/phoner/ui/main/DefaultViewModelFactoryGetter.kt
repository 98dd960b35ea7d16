package com.renrino.phoner.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * Reads the activity's default factory on each call, not once at construction.
 */
internal class DefaultViewModelFactoryGetter(
    private val activity: ComponentActivity,
): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
