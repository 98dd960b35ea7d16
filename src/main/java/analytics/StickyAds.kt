package analytics

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import app.analytics.BaseStorage
import app.ui.binding.NativeAdStickyBinding
import java.lang.ref.WeakReference

/**
 * The native ad kept at the bottom of a conversation: the house offer until NativeAdLoader has an
 * ad, which then takes its place; and the loaded ad shown full screen after a sent message.
 */
object StickyAds {

    private var activityRef: WeakReference<Activity>? = null
    private val holderListeners = HashMap<ViewGroup, BaseStorage.AdReadyListener>()

    fun registerActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun isStickyEnabled(): Boolean = BaseStorage.canShowAds()

    fun attachStickyAd(holder: ViewGroup, onClick: () -> Unit) {
        val binding = NativeAdStickyBinding.inflate(LayoutInflater.from(holder.context), holder, true)
        binding.root.setOnClickListener { onClick() }
        val listener = BaseStorage.AdReadyListener { ad -> binding.adHeadline.text = ad.headline }
        holderListeners[holder] = listener
        BaseStorage.adListeners.add(listener)
    }

    /**
     * The holder no longer follows newly loaded ads.
     */
    fun clearStickyAd(holder: ViewGroup) {
        holderListeners.remove(holder)?.let { BaseStorage.adListeners.remove(it) }
    }

    fun canShowInterstitial(): Boolean =
        isStickyEnabled() && activityRef?.get() != null && !BaseStorage.ads.isNullOrEmpty()

    fun showInterstitial(activity: Activity) {
        val ads = BaseStorage.ads ?: return
        if (ads.isEmpty()) return
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val binding = NativeAdStickyBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.adHeadline.text = ads[BaseStorage.currentIndex % ads.size].headline
        BaseStorage.advanceIndex()
        binding.root.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
