/*
 * Holds Glide request options in the app's own type, so AppRequestManager can store them and
 * chains of option calls keep that type. The class is final, so every instance is exactly this
 * class. Each cast on a super result therefore holds as long as Glide returns this instance or a
 * clone of it. Values accumulate per call, and apply merges another option set in.
 */
package app.activity;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Final subclass of RequestOptions. Every override calls super and only narrows the return type, so chained
 * option calls stay AppRequestOptions.
 */
@SuppressWarnings("unused")
public final class AppRequestOptions extends RequestOptions {
    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (AppRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // AppRequestManager.setRequestOptions calls this on a fresh instance to copy in plain
        // RequestOptions; only options explicitly set on the argument override values here.
        return (AppRequestOptions) super.apply(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions autoClone() {
        // After this, the instance is locked. Each later modifier returns a changed clone and
        // leaves this instance untouched, so shared defaults are not altered by callers.
        return (AppRequestOptions) super.autoClone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // Returns an unlocked copy, which can be changed even when this instance is locked.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions decode(@NonNull Class<?> downsampleStrategy) {
        return (AppRequestOptions) super.decode(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions downsample(@NonNull DownsampleStrategy decodeStrategy) {
        return (AppRequestOptions) super.downsample(decodeStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions override(int width, int height) {
        // Size in pixels; for example, 64, 64 loads the image at 64 by 64 whatever its target view
        // measures.
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Values are keyed by option, so a second set with the same Option replaces the first
        // value.
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Values outside 0 to 1 throw IllegalArgumentException; 0.25 on a 400 by 400 target loads
        // at 100 by 100.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
}
