package com.renrino.phoner.ui.main

import app.prefs.PrefsRegistry

internal class ContinueListRunnable(
    private val value: Long,
    private val activity: MainActivity,
    private val index: Int,
    private val items: List<Any?>,
): Runnable {
    override fun run() {
        PrefsRegistry.appPreferences.lastReceiptSentTime = value
        // Stores the value first, then resumes the list at the following item.
        activity.continueList(index + 1, items)
    }
}
