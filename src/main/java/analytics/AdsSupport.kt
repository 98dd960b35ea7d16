package analytics

import android.view.LayoutInflater
import android.view.ViewGroup
import app.analytics.BaseStorage
import app.extensions.hide
import app.extensions.show
import app.ui.binding.NativeAdItemBinding
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The native ad holder at the top of the inbox: a teaser until NativeAdLoader has loaded an ad,
 * then the ad.
 */
object AdsSupport {

    fun isAvailable(): Boolean = BaseStorage.canShowAds()

    /**
     * Drops the loaded ads, so the next load asks for new ones.
     */
    fun clear() {
        BaseStorage.ads = null
        BaseStorage.currentIndex = 0
    }

    fun attachTo(holder: ViewGroup, onClick: () -> Unit) {
        val binding = NativeAdItemBinding.inflate(LayoutInflater.from(holder.context), holder, true)
        binding.nativeAdView.hide()
        binding.teaserGroup.show()
        binding.root.setOnClickListener { onClick() }
    }

    fun nativeAd(index: Int): NativeAd? = BaseStorage.ads?.getOrNull(index)

    fun showNativeAd(holder: ViewGroup, ad: NativeAd?) {
        ad ?: return
        val binding = NativeAdItemBinding.inflate(LayoutInflater.from(holder.context), holder, true)
        binding.teaserGroup.hide()
        binding.adHeadline.text = ad.headline
    }
}
