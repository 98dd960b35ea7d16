/*
 * Runs a rewarded ad from request to granted reward. Each emission of the ads live data may create
 * the single ad controller, which preloads an ad. requestRewardAd either shows a ready ad or
 * starts a load guarded by a five-second timer, and the timer and the load listener share cleanup
 * state so that whichever finishes first detaches the other. The controller's callbacks log
 * analytics, and onRewarded waits on AdManager for a placement string. It then redeems the reward
 * on the IO dispatcher and shows the granted dialog on Main. Subclasses are told through
 * onRewardDismissed and onRewardFinished.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import api.core.ApiException
import api.core.Result2
import app.ads.ui.RewardedAdIntroFragment
import app.ads.ui.RewardedGrantedFragment
import app.analytics.Analytics
import app.analytics.ActionType
import app.grpc.GrpcRegistry
import logging.Logger
import app.util.RepeatingTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import users.Currency2

/**
 * currency and source can change and are read when each event fires, so analytics and redemption
 * use the values last set by requestRewardAd or showRewardAdIntro.
 */
abstract class RewardAdHelper(
    private val activity: FragmentActivity,
    var currency: Currency2 = Currency2.CREDITS,
    var source: String? = null,
) : RewardedAdListener {
    /**
     * Stays null until the live data emits while rewarded ads are available; until then
     * requestRewardAd and startAdLoad log an error and return.
     */
    private var rewardedAdLoader: RewardedAdController? = null
    /**
     * Listener for the on-demand load in progress, kept so that runCleanup can detach it from the
     * controller.
     */
    private var loadListener: AdResultListener? = null
    /**
     * Timer for the pending load; it is null when no on-demand load is waiting.
     */
    private var timeoutHandler: RepeatingTask? = null

    init {
        // Each emission retries creation, so a controller appears once rewarded ads become
        // available, even if they were not available at first.
        GrpcRegistry.userEngine.getAdsLiveData().observe(activity) {
            createLoaderIfNeeded()
        }
    }

    private fun createLoaderIfNeeded() {
        // The null check stops a second controller from being created on later emissions, and
        // loadAd preloads so a later request can show the ad at once.
        if (AdManager.hasRewardedAds() && rewardedAdLoader == null) {
            val loader = RewardedAdController(activity)
            loader.setListener(this)
            loader.loadAd()
            rewardedAdLoader = loader
        }
    }

    /**
     * Only dialogs found by these two tags are closed; a missing tag or a fragment that is not a
     * DialogFragment is skipped. onRewarded passes true because that callback can arrive after the
     * activity state has been saved.
     */
    private fun dismissRewardedAdFragment(allowStateLoss: Boolean = false) {
        for (tag in listOf("RewardedAdIntroFragment","RewardedGrantedFragment")) {
            when (val fragment: Fragment? =activity.supportFragmentManager.findFragmentByTag(tag)) {
                null -> {
                    continue
                }
                is DialogFragment -> {
                    if (allowStateLoss)
                        fragment.dismissAllowingStateLoss()
                    else
                        fragment.dismiss()
                }
            }
        }
    }

    private fun startAdLoad() {
        val adController = rewardedAdLoader
        if (adController == null) {
            Logger.error("rewardedAdLoader is null")
            return
        }

        // Runs before a new load starts, so repeated requests do not stack listeners or timers on
        // the same controller.
        fun runCleanup() {
            loadListener?.let {
                rewardedAdLoader?.removeListener(it)
                loadListener = null
            }
            timeoutHandler?.stop()
            timeoutHandler = null
        }
        runCleanup()

        // Shared by the timer and by a load result that is not a Success; it logs only when the
        // currency has a key.
        fun failedToLoadAd() {
            val currencyTag = currencyKey(currency)
            if (currencyTag != null)
                Analytics.adEventLogger.logRewardedFailToOpen(
                    source, currencyTag, "Load ad timeout"
                )
            AdManager.showTimeoutError(activity)
            dismissRewardedAdFragment()
        }

        // Gives up when the ad has not loaded within 5 seconds
        val task = RepeatingTask(
            Handler(Looper.getMainLooper()),
            5.0,
            false
        ) {
            // Detaching the listener first means a load result arriving after the timeout is not
            // acted on.
            runCleanup()
            failedToLoadAd()
        }
        task.start()
        timeoutHandler = task

        val listener = object : AdResultListener {
            override fun onResult(result: Result2<out AdResult>) {
                // Stopping the timer first keeps it from reporting a timeout after the result has
                // been handled.
                runCleanup()
                when (result) {
                    is Result2.Success -> {
                        // A loaded ad is shown through showAd, the same path
                        // requestRewardAd uses when it is already ready.
                        rewardedAdLoader?.showAd()
                    }
                    else -> {
                        failedToLoadAd()
                    }
                }
            }
        }
        // Added after the timer starts, so a result that comes back fast still finds a timer to
        // stop.
        adController.addListener(listener)
        loadListener = listener

        // A load already running (the preload) brings this listener its result.
        if (!adController.isLoading) adController.loadAd()
    }

    /**
     * result carries the placement string from AdManager. Only a Success with a non-null string is
     * redeemed; a null Success or a Failure ends the flow and shows an error. A Failure is logged,
     * with "Timeout error" when it has no message, only if the placement is known.
     */
    private fun handleAdResult(ad: AdResult, placement: String?, result: Result2<String?>) {
        if (result is Result2.Success<String?> && result.result != null) {
            redeemAdReward(result.result!!, ad)
        } else {
            if (result is Result2.Failure) {
                val description = result.error.message ?: "Timeout error"
                placement?.let {
                    Analytics.adEventLogger.logRewardedFailToRedeem(
                        it, description, source
                    )
                }
            }
            onRewardFinished()
            AdManager.showRewardedError(activity)
        }
    }

    private fun redeemAdReward(
        placement: String,
        ad: AdResult
    ) {
        // Only a RewardedAd carries an ad unit id and a reward; a missing reward amount becomes 0,
        // and an amount of 5 is sent as revenue 5.0f.
        val pair = when (ad) {
            is AdResult.RewardedAd -> Pair(
                ad.ad.adUnitId,
                ad.reward?.amount ?: 0
            )
            else -> {
                onRewardFinished()
                AdManager.showRewardedError(activity)
                return
            }
        }
        activity.lifecycleScope.launch (Dispatchers.IO) {
            val result = GrpcRegistry.userEngine.redeemReward(
                adId = pair.first,
                clientId = placement,
                revenue = pair.second.toFloat(),
                currency = currency,
            )
            // onRewardFinished runs on Main after every redeem call, whatever its outcome, before
            // the outcome is handled.
            withContext(Dispatchers.Main) {
                onRewardFinished()
            }
            // A Failure or a Success with a null body takes the error branch.
            val response = (result as? Result2.Success)?.result
            if (response != null) {
                currencyKey(currency)?.let {
                    Analytics.adEventLogger.logRewardedComplete(source = source, rewardCurrency = it)
                }
                withContext(Dispatchers.Main) {
                    RewardedGrantedFragment.show(
                        activity.supportFragmentManager,
                        response.amount,
                        response.currency,
                        source,
                    )
                }
                // When hasEnoughReward returns false for the granted currency and amount, the
                // reward amounts are fetched again on this IO coroutine.
                if (!AdManager.hasEnoughReward(
                        response.currency,
                        response.amount
                    )) {
                    GrpcRegistry.userEngine.getAdRewardAmounts()
                }
            } else {
                // The failure is logged only when both an error message and a currency key exist;
                // the error dialog is shown either way.
                if (result is Result2.Failure) {
                    result.error.message?.let { message ->
                        currencyKey(currency)?.let {
                            Analytics.adEventLogger.logRewardedFailToRedeem(
                                it, message, source
                            )
                        }
                    }
                }
                Logger.warn("Something wrong, not able to show reward granted")
                withContext(Dispatchers.Main) {
                    AdManager.showRewardedError(activity)
                }
            }
        }
    }

    /**
     * A non-null newCurrency replaces the stored currency before the request. The ad is shown at
     * once if the controller is ready, and otherwise a load with a timeout starts.
     */
    fun requestRewardAd(newCurrency: Currency2? = null) {
        newCurrency?.let { currency = it }
        val adController = rewardedAdLoader
        if (adController == null) {
            Logger.error("rewardedAdLoader is null")
            return
        }
        adController.setDefaultTag(source)
        if (adController.isReady()) {
            adController.showAd()
        } else {
            startAdLoad()
        }
    }

    fun showRewardAdIntro(
        analyticsParams: ActionType? = null,
        currency: Currency2? = null,
        source: String? = null
    ) {
        // Without cached reward amounts no intro is shown; the amounts are requested in the
        // background so that a later call can succeed.
        if (GrpcRegistry.userEngine.getLastAdRewardAmounts() == null) {
            AdManager.showRewardedError(activity)
            activity.lifecycleScope.launch {
                GrpcRegistry.userEngine.getAdRewardAmounts()
            }
            return
        }
        // Only non-null arguments overwrite the stored currency and source.
        currency?.let { this.currency = it }
        source?.let { this.source = it }
        RewardedAdIntroFragment.newInstance(activity.supportFragmentManager, this.currency, this.source, analyticsParams)
    }

    override fun onDisplayed(ad: AdResult) {
        val currencyTag = currencyKey(currency)
        currencyTag?.let {
            Analytics.adEventLogger.logRewardedOpen(source, it)
        }
    }

    override fun onClicked(ad: AdResult) {
        val currencyTag = currencyKey(currency)
        currencyTag?.let {
            Analytics.adEventLogger.logRewardedTap(source, it)
        }
    }

    /**
     * Nothing is logged unless both a currency key and an error message exist.
     */
    override fun onError(error: ApiException) {
        val currencyTag = currencyKey(currency)
        val description = error.message
        if (currencyTag == null || description == null) {
            return
        }
        Analytics.adEventLogger.logRewardedFailToOpen(
            source, currencyTag, description
        )
    }

    /**
     * Logs the earned reward, closes the dialogs and notifies the subclass. It then registers an
     * AdManager listener whose string result goes to handleAdResult for redemption.
     */
    override fun onRewarded(ad: AdResult) {
        val handler = activity.lifecycleScope
        val placement = currencyKey(currency)
        placement?.let {
            Analytics.adEventLogger.logRewardedEarned(rewardCurrency = placement, source = source)
        }
        dismissRewardedAdFragment(true)
        onRewardDismissed()
        AdManager.setListener(object : StringResultListener {
            override fun onResult(result: Result2<String>) {
                handleAdResult(ad, placement, result)
            }
        })
    }

    /**
     * onRewardDismissed is called from onRewarded once the dialogs are closed; onRewardFinished is
     * called when redemption ends, whether it succeeds or fails.
     */
    abstract fun onRewardDismissed()
    abstract fun onRewardFinished()
}
