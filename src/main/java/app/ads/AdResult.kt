package app.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * Represents the result returned from each type of ad.
 */
sealed class AdResult {
    /**
     * Result for ads that return a ready-to-render native view.
     */
    data class NativeAd(
        val ad: MaxAd,
        val adView: MaxNativeAdView? = null
    ) : AdResult()

    /**
     * Result for a rewarded ad, optionally containing the reward payload.
     */
    data class RewardedAd(
        val ad: MaxAd,
        val reward: MaxReward? = null
    ) : AdResult()
}
