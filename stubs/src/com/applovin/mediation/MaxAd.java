// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): a filled ad. Only tests
// make one, through MaxRewardedAd.testFill / MaxNativeAdLoader.testFill.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public final class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, String networkName, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.nativeAd = nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCreativeId() {
        return "standin";
    }

    public String getNetworkName() {
        return networkName;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
