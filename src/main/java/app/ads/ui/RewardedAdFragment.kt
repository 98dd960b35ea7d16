/*
 * An abstract base for bottom-sheet dialogs that offer a rewarded ad. In onAttach it requires a
 * RewardAdHelperHost and takes that host's helper. It passes the subclass's source on to the
 * helper, and it dismisses when the arguments carry no "rewardCurrency". onViewCreated dismisses
 * when the ad SDK is disabled; otherwise it logs that the sheet opened. Subclasses call
 * showRewardAd to log a tap and claimReward to ask the helper for an ad in the reward currency.
 */
package app.ads.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ads.AdManager
import app.ads.RewardAdHelper
import app.ads.RewardAdHelperHost
import app.ads.currencyKey
import app.analytics.Analytics
import app.dialog.BaseBottomSheetDialog
import logging.Logger
import users.Currency2

abstract class RewardedAdFragment : BaseBottomSheetDialog() {

    /**
     * The host's shared reward helper; it is private, so subclasses reach it only through
     * claimReward.
     */
    private var listener: RewardAdHelper? = null

    /**
     * Provide currency used for ad reward
     */
    abstract fun getRewardCurrency(): Currency2

    /**
     * Provide source used for this ad
     */
    abstract fun getSource(): String?

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that is not a RewardAdHelperHost fails at attach time with a RuntimeException.
        if (context is RewardAdHelperHost) {
            listener = context.rewardAdHelper
        } else {
            throw RuntimeException(context.toString() + " must implement AdRewardable!")
        }

        // getSource is called during onAttach, so subclasses must answer it from arguments alone,
        // before any view exists.
        val source = getSource()
        if (source != null) {
            listener?.source = source
        } else {
            Logger.error("${javaClass.simpleName} launched with no source")
        }

        val currency = arguments?.let {
            // API 33 and later use the typed getSerializable; older versions cast, which yields
            // null for a value of another type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("rewardCurrency", Currency2::class.java)
            } else {
                it.getSerializable("rewardCurrency") as? Currency2
            }
        }
        if (currency == null) {
            Logger.log("$context should pass currency with IntentKeys.REWARD_CURRENCY)")
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The check runs after the base view setup, so the sheet may be created and then closed
        // straight away.
        if (!AdManager.isSdkEnabled()) {
            Logger.error("Reward ads is not enabled")
            dismiss()
            // Returning here skips the sheet-open analytics for a dismissed sheet.
            return
        }

        requestRewardAd()
    }

    protected fun requestRewardAd() {
        // A currency without a key skips the analytics event and does nothing else.
        val key = currencyKey(getRewardCurrency()) ?: return
        Analytics.adEventLogger.logRewardSheetOpen(getSource(), key)
    }

    protected fun showRewardAd() {
        val key = currencyKey(getRewardCurrency()) ?: return
        // Logs only; showing the ad is left to claimReward.
        Analytics.adEventLogger.logRewardSheetTap(getSource(), key)
    }

    protected fun claimReward() {
        // Does not depend on currencyKey, so it runs even for currencies that have no analytics
        // key.
        listener?.requestRewardAd(getRewardCurrency())
    }
}
