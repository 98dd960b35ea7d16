package com.renrino.phoner.ui.main

import app.ads.RewardAdHelper
import com.renrino.textvault.R

internal class AdRewardListener(
    private val activity: MainActivity,
): RewardAdHelper(activity) {
    override fun onRewardDismissed() {
        // Dismissing the reward ad shows the reward loading message on the activity.
        activity.showLoadingMessage(activity.getString(R.string.ad_reward_loading_message), true)
    }

    override fun onRewardFinished() {
        activity.onAdRewardFinished()
    }
}
