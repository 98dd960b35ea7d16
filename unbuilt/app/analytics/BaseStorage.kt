package app.analytics

import app.prefs.PrefsRegistry
import app.util.RepeatingTask
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The native-ad cache NativeAdLoader instances share: the loaded ads, the index of the next one
 * to hand out, the listeners waiting for an ad, and the load and retry state.
 */
object BaseStorage {
    var ads: MutableList<NativeAd>? = null
    var isLoading = false
    var lastLoadTime = 0L
    var currentIndex = 0
    var retryTask: RepeatingTask? = null
    val adListeners = mutableListOf<AdReadyListener>()

    fun interface AdReadyListener {
        fun onAdReady(ad: NativeAd)
    }

    /** A user with the ad-free pass sees no ads. */
    fun canShowAds(): Boolean = !PrefsRegistry.userStorage.isSubscribed

    fun resetRetry() {
        retryTask?.stop()
        retryTask = null
    }

    fun advanceIndex() {
        currentIndex++
    }
}
