/*
 * Wraps one MaxRewardedAd, built lazily from the first rewarded config in AdManager, with this
 * controller registered as the SDK listener. loadAd waits for AdManager to initialise and then
 * requests an ad. A successful load, and any overlapping load attempt, go to the list of
 * AdResultListeners as a Result2. Display, click, reward and error events go to the single
 * RewardedAdListener. Hiding the ad or failing to display it requests the next ad at once, so
 * showAd can succeed later.
 */
package app.ads

import android.app.Activity
import api.core.ApiException
import api.core.Result2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import logging.Logger

class RewardedAdController(private val activity: Activity) : MaxRewardedAdListener {
    /**
     * Created once and then reused; it stays null while AdManager has no rewarded config.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * This single listener is separate from the listeners list, and the two receive different
     * events.
     */
    private var listener: RewardedAdListener? = null
    var isLoading: Boolean = false
        private set
    /**
     * Used by showAd when the caller passes no tag.
     */
    private var defaultTag: String? = null
    private var reward: MaxReward? = null
    private val listeners = mutableListOf<AdResultListener>()

    // Listeners are walked over a reversed snapshot so a failing one can be removed by index.
    private fun notifyListeners(result: Result2<out AdResult>) {
        for ((index, listener) in listeners.withIndex().reversed()) {
            try {
                listener.onResult(result)
            } catch (e: Exception) {
                listeners.removeAt(index)
            }
        }
    }

    private fun createRewardedAd() {
        if (rewardedAd == null) {
            // Takes the first rewarded config whatever its placement; if none exists, loadAd does
            // nothing.
            val adInfo = AdManager.rewardedAds?.firstOrNull() ?: return
            rewardedAd = MaxRewardedAd.getInstance(adInfo.adId, activity).apply { setListener(this@RewardedAdController) }
        }
    }

    fun addListener(listener: AdResultListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun showAd(tag: String? = null) {
        // Showing an ad that is not ready returns silently, and no listener is told.
        if (!isReady()) return
        val requestId = AdManager.generateRequestId()
        // An explicit tag takes priority over defaultTag; each show gets a new request id from
        // AdManager.
        rewardedAd?.showAd(tag ?: defaultTag, requestId)
    }

    fun removeListener(listener: AdResultListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, err: MaxError) {
        Logger.debug("onAdDisplayFailed::code=${err.code}, message=${err.message}")
        listener?.onError(ApiException("Sdk error", err.message))
        // Requests a replacement directly on the SDK object instead of through loadAd, so
        // isLoading is not changed.
        rewardedAd?.loadAd()
    }

    override fun onAdHidden(ad: MaxAd) {
        Logger.debug("onAdHidden")
        // Once the user closes the ad, the next one is requested so it is ready for a later show.
        rewardedAd?.loadAd()
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onClicked(AdResult.RewardedAd(ad))
    }

    override fun onAdLoadFailed(adUnitId: String, err: MaxError) {
        Logger.debug("onAdLoadFailed::adUnitId=$adUnitId, code=${err.code}, message${err.message}")
        // Clearing the flag allows a retry; the error goes only to the single listener.
        isLoading = false
        listener?.onError(ApiException("Sdk error", err.message))
    }

    override fun onAdLoaded(ad: MaxAd) {
        Logger.debug("onAdLoaded::unitID=${ad.adUnitId}")
        isLoading = false
        // Load success goes to the listeners list, not to the single listener.
        notifyListeners(Result2.Success(AdResult.RewardedAd(ad)))
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        Logger.debug("onUserRewarded::reward=(${reward.amount}, ${reward.label})")
        this.reward = reward
        listener?.onRewarded(AdResult.RewardedAd(ad, reward = reward))
    }

    override fun onRewardedVideoCompleted(ad: MaxAd) {}

    override fun onRewardedVideoStarted(ad: MaxAd) {}

    override fun onAdDisplayed(ad: MaxAd) {
        listener?.onDisplayed(AdResult.RewardedAd(ad))
    }

    fun isReady() : Boolean {
        // Returns false while no rewarded ad instance exists.
        return rewardedAd?.isReady ?: false
    }

    fun loadAd() {
        AdManager.runWhenInitialized {
            if (isLoading) {
                // An overlapping call is reported to the listeners list as a Failure.
                return@runWhenInitialized notifyListeners(Result2.Failure(ApiException("Loading error", "Already loading!!")))
            }
            createRewardedAd()
            // If no instance could be created, nothing is requested and isLoading stays false.
            rewardedAd?.also { 
                it.loadAd()
                isLoading = true
            }
        }
    }

    fun setListener(listener: RewardedAdListener?) {
        // Replaces any earlier listener; passing null detaches it.
        this.listener = listener
    }

    fun setDefaultTag(tag: String?) {
        defaultTag = tag
    }
}
