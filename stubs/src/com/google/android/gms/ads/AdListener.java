// Part of the Google Mobile Ads stand-in (see AdLoader).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
