package com.renrino.phoner.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class CreationExtrasGetter(
    private val getter: Function0<CreationExtras>?,
    private val activity: ComponentActivity,
): Function0<CreationExtras> {
    /**
     * Without a supplied getter, the activity's default creation extras are used instead.
     */
    override fun invoke(): CreationExtras {
        return getter?.invoke()
                        ?: activity.defaultViewModelCreationExtras
    }
}
