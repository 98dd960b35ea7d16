// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): a load gets no fill
// (onNativeAdLoadFailed) unless a test queued one with testFill().
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import java.util.ArrayList;
import java.util.List;

public class MaxNativeAdLoader {
    private static final List<Object[]> fills = new ArrayList<>();

    /** Test hook: the next load of adUnitId (any unit when null) by a loader made with context
     *  (any when null) is filled with a native ad of networkName showing title and body. */
    public static synchronized void testFill(Context context, String adUnitId, String networkName, String title, String body) {
        fills.add(new Object[] {adUnitId, networkName, title, body, context});
    }

    private final String adUnitId;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        Object[] fill = null;
        synchronized (MaxNativeAdLoader.class) {
            for (Object[] f : fills) {
                if ((f[0] == null || f[0].equals(adUnitId)) && (f[4] == null || f[4] == context)) {
                    fill = f;
                    break;
                }
            }
            fills.remove(fill);
        }
        MaxNativeAdListener l = listener;
        if (fill == null) {
            main.post(() -> l.onNativeAdLoadFailed(adUnitId, MaxError.NO_FILL));
            return;
        }
        MaxAd ad = new MaxAd(adUnitId, (String) fill[1], new MaxNativeAd((String) fill[2], (String) fill[3]));
        main.post(() -> {
            render(view, ad);
            l.onNativeAdLoaded(view, ad);
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        MaxNativeAd assets = ad.getNativeAd();
        if (view == null || assets == null) return false;
        TextView title = view.getTitleTextView();
        TextView body = view.getBodyTextView();
        if (title != null) title.setText(assets.title);
        if (body != null) body.setText(assets.body);
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    /** A destroyed loader delivers none of its pending loads. */
    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
