package com.renrino.phoner.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

/**
 * Reads the activity's view model store on each call, not at construction.
 */
internal class ViewModelStoreGetter(
    private val activity: ComponentActivity,
): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
