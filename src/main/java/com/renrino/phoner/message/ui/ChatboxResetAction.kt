package com.renrino.phoner.message.ui

import app.analytics.Analytics

class ChatboxResetAction(
    private val threadActivity: MessageThreadActivity
) : () -> Unit {

    override fun invoke() {
        resetChatbox()
    }
    /**
     * Tracks the event before the thread screen handles the "chatbox" key.
     */
    private fun resetChatbox() {
        Analytics.mappingRegistry.logPaywallEntryTap("chatbox")

        threadActivity.onNativeAdDismissed(
            "chatbox"
        )
    }
}
