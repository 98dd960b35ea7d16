/*
 * Shows at most one native ad as a single RecyclerView row, present only while the controller
 * reports a fresh ad. The adapter subscribes to the controller when it is built. Once a lifecycle
 * owner is attached, it also unsubscribes on pause and resubscribes on resume. Any ad change
 * redraws the whole list. Binding gives the controller's loaded ad view to the controller to
 * render, then wraps it in the row layout. The wrapper's dismiss callback logs a paywall tap and
 * notifies the dismiss listener with the source.
 */
package com.renrino.phoner.ads.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import api.core.ApiException
import app.ads.AdManager
import app.ads.AdResult
import app.ads.NativeAdController
import app.ads.NativeAdListener
import app.ads.OnNativeAdDismissListener
import app.analytics.Analytics
import app.ui.binding.NativeAdLayoutWrapperBinding
import com.applovin.mediation.MaxAd

class AppLovinAdAdapter(
    val adLoader: NativeAdController,
    val source: String,
    val onNativeAdDismissListener: OnNativeAdDismissListener?,
) : RecyclerView.Adapter<AppLovinAdAdapter.AdViewHolder>(), NativeAdListener {

    /**
     * The owner currently observed, kept so that switching to a different owner can detach the
     * observer from the old one first.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    // Listens for ad updates only while the owner is active
    private val lifecycleHandler by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                adLoader.addListener(this@AppLovinAdAdapter)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                adLoader.removeListener(this@AppLovinAdAdapter)
            }
        }
    }

    init {
        adLoader.addListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        val wrappedBinding = NativeAdLayoutWrapperBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        AdManager.applyPadding(wrappedBinding, adLoader.config)
        return AdViewHolder(wrappedBinding)
    }

    fun attachLifecycle(lifecycleOwner: LifecycleOwner) {
        // The observer is removed only when the owner changes, because the same observer object is
        // re-added to the new owner below.
        if (lifecycleOwner != this.lifecycleOwner)
            this.lifecycleOwner?.lifecycle?.removeObserver(lifecycleHandler)
        lifecycleOwner.lifecycle.addObserver(lifecycleHandler)
        this.lifecycleOwner = lifecycleOwner
    }

    inner class AdViewHolder(private val adViewBinding: NativeAdLayoutWrapperBinding) :
        RecyclerView.ViewHolder(adViewBinding.root) {
        fun bindAd(ad: MaxAd) {
            adLoader.loadedAd?.adView?.let { nativeView ->
                adLoader.renderAd(nativeView, ad)
                AdManager.wrapAdView(
                    context = itemView.context,
                    adView = nativeView,
                    option = adLoader.config,
                    wrapperBinding = adViewBinding
                ) {
                    Analytics.adEventLogger.logPaywallEntryTap(source)
                    onNativeAdDismissListener?.onNativeAdDismissed(source)
                }
            }
        }

        init {
            // Empties the ad container when the holder is created, so each bind places the wrapped
            // ad view into an empty group.
            adViewBinding.adViewGroup.removeAllViews()
        }
    }

    override fun onAdError(error: ApiException?) {
    }

    override fun onAdClicked(nativeAd: AdResult.NativeAd?) {
    }

    override fun onAdChanged(nativeAd: AdResult.NativeAd?) {
        notifyDataSetChanged()
    }

    /**
     * The row count is 0 or 1, which is why the binding step ignores the position argument.
     */
    override fun getItemCount(): Int = if (adLoader.isAdFresh()) 1 else 0

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        adLoader.loadedAd?.ad?.let { ad ->
            holder.bindAd(ad)
        }
    }
}
