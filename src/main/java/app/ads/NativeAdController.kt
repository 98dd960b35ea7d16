/*
 * Keeps one native ad for one tab placement, using an AppLovin MAX MaxNativeAdLoader built lazily
 * from the matching native ad config in AdManager. loadAd waits for AdManager to initialise, then
 * installs an SDK listener. It requests an ad only when a refresh is forced or the current ad is
 * no longer fresh. The SDK callbacks update loadedAd, isLoading and loadTime, then pass events on
 * to the registered NativeAdListeners. A lifecycle-scoped RefreshTimer forces reloads when it
 * times out, and destroy releases both the ad and the loader so a later loadAd builds a new one.
 */
package app.ads

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.core.ApiException
import app.ads2.AdDisplayOption
import app.util.RefreshTimer
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import logging.Logger
import users.TabType

class NativeAdController(val activity: Activity, private val placement: TabType) {
    /**
     * Set after a load request is issued and cleared by the failed, loaded and skipped callbacks
     * or by destroy; while it is true, loadAd only logs and returns.
     */
    var isLoading = false
        private set
    /**
     * Only one ad is held at a time; the loader destroys the MaxAd of the previous ad before a new
     * one replaces it.
     */
    var loadedAd: AdResult.NativeAd? = null
        private set
    /**
     * Passed to AdManager.bindNativeAd each time an ad loads, so a change here only affects ads
     * loaded afterwards.
     */
    var config = AdDisplayOption()
    /**
     * Stays null until createLoader finds a matching config; destroy resets it to null.
     */
    private var loader: MaxNativeAdLoader? = null
    private val listeners = mutableListOf<NativeAdListener>()
    /**
     * Wall-clock milliseconds of the last stored load, read by isAdFresh.
     */
    private var loadTime: Long = 0L

    /**
     * Ads from Google networks that load for these placements are dropped (see isSkipped).
     */
    private val placementsWithoutGoogleAds = listOf(TabType.MESSAGES, TabType.CHAT_MESSAGE)

    private fun createLoader() {
        if (loader == null) {
            // If AdManager has no native configs or none match this placement, the loader stays
            // null and loadAd reports an error to the listeners.
            val adInfo = AdManager.nativeAds?.firstOrNull { it.placement == placement } ?: return
            loader = MaxNativeAdLoader(adInfo.adId, activity)
        }
    }

    /**
     * Built on first access; the cast throws ClassCastException if the activity is not a
     * LifecycleOwner.
     */
    private val adManager by lazy {
        RefreshTimer(30L, true, (activity as LifecycleOwner).lifecycleScope)
            .apply { setOnTimeout { loadAd(isRefresh = true) } }
    }

    // Listeners are walked over a reversed snapshot so a failing one can be removed by index.
    private fun notifyAdChanged(ad: AdResult.NativeAd?) {
        for ((index, listener) in listeners.withIndex().reversed()) {
            try {
                listener.onAdChanged(ad)
            } catch (e: Exception) {
                listeners.removeAt(index)
            }
        }
    }

    private fun notifyAdClicked(ad: AdResult.NativeAd?) {
        for ((index, listener) in listeners.withIndex().reversed()) {
            try {
                listener.onAdClicked(ad)
            } catch (e: Exception) {
                listeners.removeAt(index)
            }
        }
    }

    private fun notifyAdError(error: ApiException?) {
        for ((index, listener) in listeners.withIndex().reversed()) {
            try {
                listener.onAdError(error)
            } catch (e: Exception) {
                listeners.removeAt(index)
            }
        }
    }

    fun refresh() {
        // The timer is not started until loadAd has created a loader at least once.
        if (loader == null) return
        adManager.start()
    }

    fun addListener(listener: NativeAdListener) {
        // Duplicate registrations are ignored, so each listener gets every event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    /**
     * Returns false when no loader exists; otherwise it returns the loader's render result.
     */
    fun renderAd(nativeAdView: MaxNativeAdView, ad: MaxAd) = loader?.render(nativeAdView, ad) ?: false

    fun removeListener(listener: NativeAdListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun destroy() {
        // Stops the timer before teardown; because adManager is lazy, this first access creates
        // the timer if it did not exist yet.
        cancelLoad()
        loadedAd?.also { loader?.destroy(it.ad) }
        loadedAd = null
        loader?.destroy()
        loader = null
        isLoading = false
    }

    private fun isSkipped(ad: MaxAd): Boolean {
        // Both conditions must hold: a Google ad on MESSAGES is dropped, while the same ad on
        // another tab is kept.
        return isGoogleAd(ad) && placementsWithoutGoogleAds.contains(placement)
    }

    fun loadAd(isRefresh: Boolean = false) {
        AdManager.runWhenInitialized {
            // A second call while a load is in flight only logs; no listener is notified.
            if (isLoading) return@runWhenInitialized Logger.error("load ad skipped, already loading")
            createLoader()
            if (loader == null) {
                Logger.error("[${placement.name}] cannot create loader")
                notifyAdError(ApiException("Loading Error", "NativeLoader is not initialised"))
                return@runWhenInitialized
            }

            // A new listener object is installed on every loadAd call.
            loader?.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdClicked(ad: MaxAd) {
                    Logger.debug("onNativeAdClicked, reload Ad")
                    notifyAdClicked(AdResult.NativeAd(ad))
                    // A click forces a reload even when the current ad is fresh, then restarts the
                    // refresh timer.
                    loadAd(isRefresh = true)
                    adManager.restart()
                }

                override fun onNativeAdExpired(ad: MaxAd) {
                    super.onNativeAdExpired(ad)
                    Logger.debug("onNativeAdExpired, reload Ad")
                    // Listeners receive null so they can clear the expired ad before its
                    // replacement arrives.
                    loadedAd = null
                    notifyAdChanged(loadedAd)
                    loadAd(isRefresh = true)
                    adManager.restart()
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    Logger.error("onNativeAdLoadFailed=${error.message}")
                    loadedAd = null
                    // Clearing the flag lets the next loadAd call retry.
                    isLoading = false
                    notifyAdError(ApiException("Sdk Error", error.message))
                }

                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    Logger.debug("onNativeAdLoaded, ad.info::unitID=${ad.adUnitId}, creativeId=${ad.creativeId}, networkName=${ad.networkName}")
                    // A skipped ad is neither stored nor announced, so the previous loadedAd stays
                    // in place.
                    if (isSkipped(ad)) {
                        isLoading = false
                        return
                    }
                    loadedAd?.also { loader?.destroy(it.ad) }
                    AdManager.bindNativeAd(nativeAdView, config, ad)
                    loadedAd = AdResult.NativeAd(ad, nativeAdView)
                    isLoading = false
                    // The 30-second freshness window starts here.
                    loadTime = System.currentTimeMillis()
                    notifyAdChanged(loadedAd)
                }
            })

            // For example, a plain call 10 s after a load only logs, while a call at 31 s, a call
            // with no ad, or any refresh sends a request.
            if (isRefresh || !isAdFresh()) {
                loader?.loadAd(AdManager.createNativeAdView(activity))
                isLoading = true
            } else Logger.debug("do not need to reload!")
        }
    }

    // A loaded ad counts as fresh for 30 seconds.
    fun isAdFresh() : Boolean {
        // At exactly 30000 ms since loading, the ad still counts as fresh.
        return loadedAd != null && System.currentTimeMillis() - loadTime <= 30000L
    }

    fun cancelLoad() {
        // Only the refresh timer is cancelled; the loader, loadedAd and isLoading are left
        // unchanged.
        adManager.cancel()
    }

    companion object
}
