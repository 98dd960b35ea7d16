/*
 * Events NativeAdController sends out; a null ad means the ad was cleared.
 */
package app.ads

import api.core.ApiException

interface NativeAdListener {
    fun onAdError(error: ApiException?)
    fun onAdClicked(ad: AdResult.NativeAd?)
    fun onAdChanged(ad: AdResult.NativeAd?)
}
