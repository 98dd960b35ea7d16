package app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.c_2;
import com.bumptech.glide.l_2;

import j5.r_2;

import java.io.File;

import m5.f_2;

/**
 * Request manager that hands out AppRequestBuilder instances.
 */
public class AppRequestManager extends l_2 {
    @Override
    protected void y(f_2 requestOptions) {
        // Options that are not already AppRequestOptions are copied into a fresh instance through
        // a before being passed up, so the superclass always receives AppRequestOptions here.
        if (requestOptions instanceof AppRequestOptions) {
            super.y(requestOptions);
        } else {
            super.y(new AppRequestOptions().a(requestOptions));
        }
    }

    public AppRequestManager(c_2 glide, j5.l_2 lifecycle, r_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
        // The casts in j through t hold only if the superclass creates its builders through this
        // method.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> p(Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.p(bitmap);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> q(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.q(drawable);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> r(File file) {
        return (AppRequestBuilder<Drawable>) super.r(file);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> s(@DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.s(resourceId);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> t(String string) {
        return (AppRequestBuilder<Drawable>) super.t(string);
    }
}
