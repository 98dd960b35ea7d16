/*
 * Loads a batch of native ads into the shared BaseStorage state and reports success through a
 * callback. loadNative first checks whether ads may be shown, whether a load is already in flight
 * and whether a cache under one hour old exists, then requests up to five ads; each arriving ad is
 * appended, and only once the loader stops loading are the listeners in BaseStorage.adListeners
 * handed an ad. If a load fails with nothing stored, a repeating task on the main looper calls
 * loadNative again.
 */
package app.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import logging.Logger
import app.util.RepeatingTask
import com.renrino.textvault.R
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class NativeAdLoader {

    private var adLoader: AdLoader? = null


    fun loadNative(context: Context, onFinished: (Boolean) -> Unit) {
        if (adLoader == null){
            Logger.log("adLoader is null!")
        }
        if(BaseStorage.canShowAds().not()) {
            Logger.log("Cannot show ads.")
            onFinished(false)
            return
        }
        // Returns without calling onFinished, so a caller arriving mid-load gets no callback from
        // this call.
        if(BaseStorage.isLoading) {
            Logger.log("Already loading!")
            return
        }
        if(BaseStorage.ads?.isNotEmpty() == true) {
            Logger.log("Already loaded before.")
            // Cached ads are reused for up to one hour
            if((System.currentTimeMillis() - BaseStorage.lastLoadTime) < 3600000L) {
                onFinished(true)
                return
            }
        }
        BaseStorage.resetRetry()
        // Clearing the list before the request drops the earlier ads even if this load then fails.
        BaseStorage.ads = mutableListOf()
        Logger.log("New ad request.")
        val adRequest = AdRequest.Builder().build()
        val adFormat = context.getString(
            R.string.native_ad_unit_id
        ) + "AD_UNIT_ID_SUFFIX"

        val loader = AdLoader.Builder(context, adFormat)
            .forNativeAd { ad ->
                BaseStorage.ads?.add(ad)
                if (adLoader == null){
                    Logger.log("ad ready but adLoader is null!")
                }
                // Continues only when isLoading is exactly false. A null adLoader also returns
                // early.
                if (adLoader?.isLoading != false) {
                    return@forNativeAd
                }
                BaseStorage.isLoading = false
                BaseStorage.lastLoadTime = System.currentTimeMillis()
                // Resetting the index to 0 before notifying means every listener receives the
                // first ad, and advanceIndex then updates the shared index for later readers.
                BaseStorage.currentIndex = 0
                onFinished.invoke(true)
                var loadedAds = BaseStorage.ads?: return@forNativeAd
                for (adListener in BaseStorage.adListeners) {
                    adListener.onAdReady(loadedAds[BaseStorage.currentIndex % loadedAds.size])
                }
                BaseStorage.advanceIndex()
                Logger.log("Loaded ${loadedAds.size} ads!")
                loadedAds.forEach {
                    Logger.log("Headline: ${it.headline}")
                }
            }.withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("Ad", adError.message)
                        if (adLoader == null){
                            Logger.log("ad fail to load but adLoader is null!")
                        }
                        BaseStorage.isLoading = false
                        // A failure after some ads have already arrived still counts as success,
                        // since the ads in BaseStorage.ads are kept.
                        if (BaseStorage.ads.isNullOrEmpty()){
                            Logger.log("ad finished loading and zero ads")
                            onFinished.invoke(false)


                            // Stopping any earlier retry task first keeps only one retry loop
                            // alive.
                            BaseStorage.retryTask?.stop()

                            val retryHandler = Handler(Looper.getMainLooper())
                            val retryTask = RepeatingTask(retryHandler, 10.0, false) {
                                loadNative(context, onFinished)
                            }
                            retryTask.start()
                            BaseStorage.retryTask = retryTask
                        } else {
                            BaseStorage.currentIndex = 0
                            onFinished.invoke(true)
                        }
                    }
                }
            ).withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build()
            ).build()
        Logger.log("Loading ads!")
        loader.loadAds(adRequest, 5)
        // adLoader is assigned only after loadAds is called, and the ad callback reads this field
        // rather than the local loader.
        adLoader = loader
        BaseStorage.isLoading = true
    }

}
