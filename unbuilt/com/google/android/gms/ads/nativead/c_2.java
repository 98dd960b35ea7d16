/*
 * Declares an abstract type with no-argument methods returning strings, b_2 items, MediaContent, a
 * VideoController and a Double. It also declares c_3, a callback that receives an instance through
 * onNativeAdLoaded, and b_2, which pairs a Drawable with a Uri.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public abstract class c_2 {

    public interface c_3 {
        void onNativeAdLoaded(c_2 nativeAd);
    }

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract b_2 f();

    public abstract List<b_2> g();

    public abstract MediaContent h();

    public abstract VideoController i();

    public abstract Double j();

    protected abstract Object k();

    public static abstract class a_2 {
    }

    public static abstract class b_2 {
        public abstract Drawable a();

        public abstract Uri b();
    }
}
