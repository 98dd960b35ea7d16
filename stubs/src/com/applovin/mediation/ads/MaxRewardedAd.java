// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): a load gets no fill
// (onAdLoadFailed) unless a test queued one with testFill(); showing a filled ad runs through
// displayed, video started/completed, rewarded and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static final List<Object[]> fills = new ArrayList<>();

    /** Test hook: the next load of adUnitId (any unit when null) is filled with an ad of
     *  networkName that rewards rewardAmount of rewardLabel. */
    public static synchronized void testFill(String adUnitId, String networkName, String rewardLabel, int rewardAmount) {
        fills.add(new Object[] {adUnitId, networkName, new MaxReward(rewardLabel, rewardAmount)});
    }

    private static String shownCustomData;

    /** Test hook: the custom data of the ad shown last, which the network's server-to-server
     *  reward callback would carry to the app's backend. */
    public static synchronized String testShownCustomData() {
        return shownCustomData;
    }

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd ad;
    private MaxReward reward;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Object[] fill = null;
        synchronized (MaxRewardedAd.class) {
            for (Object[] f : fills) {
                if (f[0] == null || f[0].equals(adUnitId)) {
                    fill = f;
                    break;
                }
            }
            fills.remove(fill);
        }
        if (fill == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL));
            return;
        }
        MaxAd loaded = new MaxAd(adUnitId, (String) fill[1], null);
        MaxReward loadedReward = (MaxReward) fill[2];
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = loaded;
            reward = loadedReward;
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd(String placement, String customData) {
        MaxAd shown = ad;
        if (shown == null) return;
        ad = null;
        synchronized (MaxRewardedAd.class) {
            shownCustomData = customData;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(shown);
            listener.onRewardedVideoStarted(shown);
            listener.onRewardedVideoCompleted(shown);
            listener.onUserRewarded(shown, reward);
            listener.onAdHidden(shown);
        });
    }
}
