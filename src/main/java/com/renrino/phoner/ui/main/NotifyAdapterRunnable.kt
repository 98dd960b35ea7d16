package com.renrino.phoner.ui.main

internal class NotifyAdapterRunnable(
    private val activity: MainActivity,
): Runnable {
    override fun run() {
        activity.listAdapter
                ?.notifyDataSetChanged()
    }
}
