/*
 * Turns ad and paywall interactions into analytics events: each public method picks an
 * AnalyticsEvent constant, builds a parameter map and passes both to Analytics.logEvent. Native
 * and rewarded methods share the builders nativeParams and rewardParams. Failure methods then add
 * a reason key to the mutable map those builders return. Paywall methods build their maps inline.
 * The class holds no state, so its methods can be called in any order.
 */
package app.ads

import app.analytics.Analytics
import app.analytics.AnalyticsEvent

/**
 * Each method sends one Analytics.logEvent call whose parameter values are all strings. Some
 * methods take the currency before the source, so named arguments keep calls correct.
 */
class AdEventLogger {
    // --- Native Ad Events ---
    
    fun logNativeOpen(
        source: String,
        adSourceNetwork: String
    ) {
        Analytics.logEvent(
            AnalyticsEvent.AD_NATIVE_OPEN,
            nativeParams(source, adSourceNetwork)
        )
    }

    fun logNativeTap(
        source: String?,
        adSourceNetwork: String,
    ) {
        // Unlike logNativeOpen, this accepts a null source, which reaches the event as the text
        // "null".
        Analytics.logEvent(
            AnalyticsEvent.AD_NATIVE_TAP,
            nativeParams(source, adSourceNetwork),
        )
    }
    
    fun logNativeFailToOpen(
        reason: String,
        source: String,
        adSourceNetwork: String? = null,
    ) {
        // A call that passes only reason and source logs adSource "unknown".
        val params = nativeParams(source, adSourceNetwork ?: "unknown")
        // The builders never set reason, so this adds a key rather than replacing one; it needs
        // the mutable map that nativeParams returns.
        params["reason"] = reason
        Analytics.logEvent(
            AnalyticsEvent.AD_NATIVE_FAIL_TO_OPEN,
            params,
        )
    }

    // --- Paywall Events ---

    fun logPaywallEntryTap(source: String) {
        Analytics.logEvent(
            AnalyticsEvent.AD_PAYWALL_ENTRY_TAP,
            mapOf("source" to source)
        )
    }

    fun logPaywallShown(source: String) {
        Analytics.logEvent(
            AnalyticsEvent.AD_PAYWALL_SHOWN,
            mapOf("source" to source)
        )
    }

    fun logPaywallPurchaseTap(tier: String, source: String) {
        Analytics.logEvent(
            AnalyticsEvent.AD_PAYWALL_PURCHASE_TAP,
            mapOf(
                "tier" to tier,
                "source" to source,
            )
        )
    }

    fun logPaywallSuccess(success: Boolean, tier: String, source: String) {
        // The flag is written as "true" or "false" so that the map keeps String values.
        val successString = if (success) "true" else "false"
        Analytics.logEvent(
            AnalyticsEvent.AD_PAYWALL_SUCCESS,
            mapOf(
                "success" to successString,
                "tier" to tier,
                "source" to source,
            )
        )
    }

    fun logPaywallDismiss(source: String) {
        Analytics.logEvent(
            AnalyticsEvent.AD_PAYWALL_DISMISS,
            mapOf("source" to source)
        )
    }

    // --- Reward Sheet Events ---

    fun logRewardSheetOpen(
        source: String?,
        rewardCurrency: String,
    ) {
        // Every reward event goes through rewardParams, so it carries adType "reward", adSource
        // "applovin" and the currency under reward.
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARD_SHEET_OPEN,
            rewardParams(source, rewardCurrency),
        )
    }

    fun logRewardSheetTap(
        source: String?,
        rewardCurrency: String
    ) {
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARD_SHEET_TAP,
            rewardParams(source, rewardCurrency),
        )
    }

    // --- Rewarded Ad Events ---

    fun logRewardedOpen(
        source: String?,
        rewardCurrency: String,
    ) {
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARDED_OPEN,
            rewardParams(source, rewardCurrency),
        )
    }

    fun logRewardedTap(
        source: String?,
        rewardCurrency: String,
    ) {
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARDED_TAP,
            rewardParams(source, rewardCurrency),
        )
    }

    /**
     * Currency comes first here and in logRewardedFailToRedeem. Both parameters are strings, so a
     * positional call copied from another reward method still compiles but swaps currency and
     * source.
     */
    fun logRewardedEarned(
        rewardCurrency: String,
        source: String?,
    ) {
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARDED_EARNED,
            rewardParams(source, rewardCurrency),
        )
    }

    fun logRewardedFailToOpen(
        source: String?,
        rewardCurrency: String,
        reason: String,
    ) {
        val params = rewardParams(source, rewardCurrency)
        params["reason"] = reason
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARDED_FAIL_TO_OPEN,
            params,
        )
    }

    fun logRewardedFailToRedeem(
        rewardCurrency: String,
        reason: String,
        source: String?
    ) {
        val params = rewardParams(source, rewardCurrency)
        params["reason"] = reason
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARDED_FAIL_TO_REDEEM,
            params,
        )
    }

    fun logRewardedComplete(
        source: String?,
        rewardCurrency: String,
    ) {
        Analytics.logEvent(
            AnalyticsEvent.AD_REWARDED_COMPLETE,
            rewardParams(source, rewardCurrency),
        )
    }

    // --- Helpers ---

    private fun nativeParams(source: String?, adSourceNetwork: String): MutableMap<String, String> {
        // A null source becomes the string "null", so in the logged data it looks the same as a
        // real "null" source.
        return mutableMapOf(
            "adType" to "native",
            "adSource" to adSourceNetwork,
            "source" to (source ?: "null"),
        )
    }

    private fun rewardParams(source: String?, reward: String): MutableMap<String, String> {
        // adSource is fixed here whatever network served the ad, while native events take the
        // network from the caller.
        return mutableMapOf(
            "adType" to "reward",
            "adSource" to "applovin",
            "source" to (source ?: "null"),
            "reward" to reward,
        )
    }
}
