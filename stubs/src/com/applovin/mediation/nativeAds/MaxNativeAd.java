// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): the assets of a native ad.
// A test fill has a title and a body, no images.
package com.applovin.mediation.nativeAds;

import android.net.Uri;

public final class MaxNativeAd {
    final String title;
    final String body;

    MaxNativeAd(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public MaxNativeAdImage getMainImage() {
        return null;
    }

    public float getMediaContentAspectRatio() {
        return 0f;
    }

    public static final class MaxNativeAdImage {
        private final Uri uri;

        MaxNativeAdImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
