package app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

import java.io.File;

import m5.a_2;
import m5.e_2;

import u4.f_2;
import u4.g_2;

import w4.j_2;

/**
 * Subclass of k_2 whose overrides add no behaviour. Each calls super and narrows the return type,
 * so chained calls keep the AppRequestBuilder type.
 */
public class AppRequestBuilder<TranscodeType> extends k_2<TranscodeType> {
    /**
     * Package-private. Instances come from AppRequestManager.i, which passes its own inherited
     * fields.
     */
    AppRequestBuilder(@NonNull c_2 glide, l_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> f0(e_2<TranscodeType> transitionOptions) {
        // Each cast holds only if the superclass method returns this instance or a copy of the
        // same runtime class. Any other result throws ClassCastException here.
        return (AppRequestBuilder<TranscodeType>) super.f0(transitionOptions);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> a(@NonNull a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        // Callers must use the returned copy; @CheckResult flags a result that is discarded.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> d(Class<?> downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.d(downsampleStrategy);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> e(@NonNull j_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.e(diskCacheStrategy);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> g(@NonNull d5.l_2 decodeStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(decodeStrategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> v0(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.v0(bitmap);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> w0(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.w0(drawable);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> x0(File file) {
        return (AppRequestBuilder<TranscodeType>) super.x0(file);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> y0(@DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.y0(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> z0(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.z0(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> A0(String string) {
        return (AppRequestBuilder<TranscodeType>) super.A0(string);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> L() {
        return (AppRequestBuilder<TranscodeType>) super.L();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> M() {
        return (AppRequestBuilder<TranscodeType>) super.M();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> R(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.R(width, height);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> S(@NonNull h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.S(priority);
    }

    /**
     * Y ties value to option; the cast only changes the builder type.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <Y> AppRequestBuilder<TranscodeType> W(@NonNull g_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.W(option, value);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> X(@NonNull f_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.X(signature);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> Y(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.Y(sizeMultiplier);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> Z(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.Z(skipMemoryCache);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> c0(@NonNull u4.l_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.c0(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> e0(boolean isTransformationRequired) {
        return (AppRequestBuilder<TranscodeType>) super.e0(isTransformationRequired);
    }
}
