/*
 * Narrows every inherited chainable option method to return GlideRequestOptions. It does this by
 * calling the superclass method of the same name with unchanged arguments and casting the result.
 * The class is final and declares no fields. GlideRequestManager uses its b(a_2) override to turn
 * an options object of any other type into this type before passing it on.
 */
package com.fenvetro.hefumeeting.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e.f;
import com.bumptech.glide.h;
import com.bumptech.glide.load.a.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.m;

/**
 * Request options whose chained calls keep returning {@link GlideRequestOptions}.
 */
public final class GlideRequestOptions extends f implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(int resourceId) {
        // This cast, like each one below, throws ClassCastException if the superclass call returns
        // an object of some other type.
        return (GlideRequestOptions) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(int width, int height) {
        // Both ints reach the superclass in the order received, so a(100, 50) passes 100 as width
        // and 50 as height.
        return (GlideRequestOptions) super.a(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@NonNull h priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@NonNull j diskCacheStrategy) {
        return (GlideRequestOptions) super.a(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@NonNull g signature) {
        return (GlideRequestOptions) super.a(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestOptions a(@NonNull com.bumptech.glide.load.h<Y> option, @NonNull Y value) {
        // The shared type parameter Y makes the compiler reject a value whose type does not match
        // the option's type argument.
        return (GlideRequestOptions) super.a(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@NonNull m<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.resource.a.m downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions b() {
        // This no-argument b is the one clone relies on; b(float), b(int), b(Drawable), b(a_2) and
        // b(boolean) are separate overloads that each take one argument.
        return (GlideRequestOptions) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions b(float sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions b(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions b(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.b(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions b(@NonNull com.bumptech.glide.e.a_2<?> options) {
        // GlideRequestManager calls this with an options object of any type argument, and the cast
        // result becomes the options it passes to its superclass.
        return (GlideRequestOptions) super.b(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions b(boolean flag) {
        // a(boolean) and b(boolean) take the same parameter but call different superclass methods,
        // so using the wrong letter changes which superclass method runs.
        return (GlideRequestOptions) super.b(flag);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Uses the no-argument b() override instead of Object.clone; that override declares no
        // checked exception, so this body never throws CloneNotSupportedException.
        return b();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }
}
