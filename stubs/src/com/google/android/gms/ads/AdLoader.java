// Stand-in for Google Mobile Ads (play-services-ads, native ads): no ad backend. A load gets no
// fill (AdListener.onAdFailedToLoad) unless a test queued native ads with testFill(); the ads are
// handed out one by one, isLoading() staying true until the last. Callbacks come on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private static final List<String> fills = new ArrayList<>();

    /** Test hook: the next load is filled with one native ad per headline given. */
    public static synchronized void testFill(String... headlines) {
        for (String h : headlines) fills.add(h);
    }

    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder b) {
        nativeListener = b.nativeListener;
        adListener = b.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        List<String> ads = new ArrayList<>();
        synchronized (AdLoader.class) {
            while (!fills.isEmpty() && ads.size() < maxNumberOfAds) ads.add(fills.remove(0));
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads.isEmpty()) {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.NO_FILL);
                return;
            }
            for (int i = 0; i < ads.size(); i++) {
                loading = i < ads.size() - 1;
                nativeListener.onNativeAdLoaded(new NativeAd(ads.get(i)));
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
