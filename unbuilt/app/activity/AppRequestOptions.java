package app.activity;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.h_2;

import m5.a_2;
import m5.f_2;

import u4.g_2;
import u4.l_2;

import w4.j_2;

/**
 * Final subclass of f_2. Every override calls super and only narrows the return type, so chained
 * option calls stay AppRequestOptions.
 */
@SuppressWarnings("unused")
public final class AppRequestOptions extends f_2 {
    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions Z(boolean skipMemoryCache) {
        // Each cast holds only if super returns this instance or a copy of this runtime class;
        // otherwise it throws ClassCastException.
        return (AppRequestOptions) super.Z(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions c0(@NonNull l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.c0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions e0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.e0(isTransformationRequired);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions a(@NonNull a_2<?> requestOptions) {
        // AppRequestManager.y uses this to copy other options into a new instance.
        return (AppRequestOptions) super.a(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // Callers must use the returned copy; @CheckResult flags a result that is discarded.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions d(@NonNull Class<?> downsampleStrategy) {
        return (AppRequestOptions) super.d(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions e(@NonNull j_2 diskCacheStrategy) {
        return (AppRequestOptions) super.e(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions g(@NonNull d5.l_2 decodeStrategy) {
        return (AppRequestOptions) super.g(decodeStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions R(int width, int height) {
        return (AppRequestOptions) super.R(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions S(@NonNull h_2 priority) {
        return (AppRequestOptions) super.S(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> AppRequestOptions W(@NonNull g_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.W(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions X(@NonNull u4.f_2 signature) {
        return (AppRequestOptions) super.X(signature);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions Y(float sizeMultiplier) {
        return (AppRequestOptions) super.Y(sizeMultiplier);
    }
}
