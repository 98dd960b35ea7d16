package app.analytics

import app.prefs.PrefsRegistry
import app.util.RepeatingTask
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The native ads NativeAdLoader loaded, shared by every loader: the cache, the index of the ad to
 * show next, the views waiting for an ad and the pending retry.
 */
object BaseStorage {

    fun interface AdReadyListener {
        fun onAdReady(ad: NativeAd)
    }

    var ads: MutableList<NativeAd>? = null
    var isLoading = false
    var lastLoadTime = 0L
    var currentIndex = 0
    var retryTask: RepeatingTask? = null
    val adListeners = mutableListOf<AdReadyListener>()

    /**
     * A user with the ad-free pass sees no ads.
     */
    fun canShowAds(): Boolean = !PrefsRegistry.userStorage.isSubscribed

    fun advanceIndex() {
        currentIndex++
    }

    fun resetRetry() {
        retryTask?.stop()
        retryTask = null
    }
}
