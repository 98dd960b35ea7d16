// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): inflates the binder's
// layout into itself and finds the asset views by the binder's ids.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final View mainView;
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        mainView = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(mainView);
    }

    public View getMainView() {
        return mainView;
    }

    public TextView getTitleTextView() {
        return mainView.findViewById(binder.titleTextViewId);
    }

    public TextView getBodyTextView() {
        return mainView.findViewById(binder.bodyTextViewId);
    }

    public TextView getAdvertiserTextView() {
        return mainView.findViewById(binder.advertiserTextViewId);
    }

    public ViewGroup getMediaContentViewGroup() {
        return mainView.findViewById(binder.mediaContentViewGroupId);
    }
}
