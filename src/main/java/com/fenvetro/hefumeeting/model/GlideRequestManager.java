/*
 * Lets callers start a Glide load and get back a GlideRequestBuilder instead of the superclass
 * builder type. a(Class) is the factory for those builders, and the other public overrides cast
 * superclass results to GlideRequestBuilder of the matching type argument. The protected a(f)
 * makes sure any options object is passed on as a GlideRequestOptions.
 */
package com.fenvetro.hefumeeting.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.e.f;
import com.bumptech.glide.l;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.p;

import java.io.File;

/**
 * The Glide library specific extension of {@link l}.
 */
public class GlideRequestManager extends l {
    public GlideRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.manager.l lifecycle,
            @NonNull p treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> a(
            @NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited fields a and b together with this manager, so every builder made
        // here is tied to this manager instance.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    public GlideRequestBuilder<Bitmap> h() {
        // These casts need the superclass result to be a GlideRequestBuilder, for example one
        // built through a(Class) above; any other result throws ClassCastException.
        return (GlideRequestBuilder<Bitmap>) super.h();
    }

    @NonNull
    public GlideRequestBuilder<GifDrawable> i() {
        return (GlideRequestBuilder<GifDrawable>) super.i();
    }

    @NonNull
    public GlideRequestBuilder<Drawable> j() {
        return (GlideRequestBuilder<Drawable>) super.j();
    }

    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.a(uri);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.a(file);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> a(
            @RawRes @DrawableRes @Nullable Integer integer) {
        return (GlideRequestBuilder<Drawable>) super.a(integer);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable byte[] bytes) {
        return (GlideRequestBuilder<Drawable>) super.a(bytes);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable Object object) {
        return (GlideRequestBuilder<Drawable>) super.a(object);
    }

    @Override
    protected void a(@NonNull f requestOptions) {
        // Options already of type GlideRequestOptions pass through as they are. Any other f is
        // handed to b on a new GlideRequestOptions, and that call's result is what the superclass
        // receives.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().b(requestOptions));
        }
    }
}
