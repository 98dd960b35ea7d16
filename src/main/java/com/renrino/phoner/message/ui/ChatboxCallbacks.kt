/*
 * Hooks reward-ad events for the chatbox source: a dismissed reward shows the thread's loading
 * dialog, and a finished one dismisses it.
 */
package com.renrino.phoner.message.ui

import app.ads.RewardAdHelper

class ChatboxCallbacks(
    private val threadActivity: MessageThreadActivity,
) : RewardAdHelper(
    activity = threadActivity,
    source = "chatbox"
) {

    override fun onRewardDismissed() {
        threadActivity.showLoadingDialog()
    }

    override fun onRewardFinished() {
        threadActivity.dismissLoadingDialog()
    }

}
