/*
 * Tapping to dismiss the chatbox ad logs a paywall entry tap, then tells the thread activity that
 * the ad was dismissed.
 */
package com.renrino.phoner.message.ui

import app.analytics.Analytics

class ChatboxAdDismissAction(
    private val threadActivity: MessageThreadActivity
) : () -> Unit {

    override fun invoke() {
        dismissAd()
    }
    private fun dismissAd() {
        Analytics.adEventLogger.logPaywallEntryTap("chatbox")

        threadActivity.onNativeAdDismissed(
            "chatbox"
        )
    }
}
