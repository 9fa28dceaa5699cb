/*
 * Narrows the return type of the inherited chainable request methods, so a chain started from this
 * builder keeps this subclass type to the end. Every override passes its arguments unchanged to
 * the superclass method of the same name and casts the result. The class declares no fields.
 * GlideRequestManager's a(Class) builds instances through the package-private constructor, passing
 * itself as the request manager.
 */
package com.fenvetro.hefumeeting.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.e.e;
import com.bumptech.glide.h;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.a.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.m;

import java.io.File;

/**
 * The Glide library specific extension of {@link k}.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only classes in this package can create one; all four arguments go
     * unchanged to the superclass constructor.
     */
    GlideRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull l requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b(float sizeMultiplier) {
        // This cast, like every one below, relies on the superclass returning a
        // GlideRequestBuilder. Any other object would throw ClassCastException here rather than
        // quietly losing the subclass type.
        return (GlideRequestBuilder<TranscodeType>) super.b(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.a(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull j diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull h priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(int resourceId) {
        // The int, Integer and float overloads interact. A plain int such as 5 picks this a(int),
        // because matches without boxing are tried first and int is more specific than float.
        // Integer.valueOf(5) reaches a(Integer) below, and 0.5f reaches a(float).
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.b(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.b(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull g signature) {
        return (GlideRequestBuilder<TranscodeType>) super.a(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a() {
        return (GlideRequestBuilder<TranscodeType>) super.a();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.h<Y> option, @NonNull Y value) {
        // The shared type parameter Y ties value to the option's type argument, so the compiler
        // rejects a value of another type.
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.resource.a.m downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> h() {
        return (GlideRequestBuilder<TranscodeType>) super.h();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull m<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> i() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> j() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.e.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(
            @Nullable e<TranscodeType> requestListener) {
        // This takes the same parameter type as b below, but the two call different superclass
        // methods, so swapping a call between them changes which superclass logic runs.
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b(
            @Nullable e<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(float thumbSizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbSizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@Nullable Object object) {
        // A bare null passed to a is ambiguous between this Object overload and the single
        // reference-type ones such as String, Uri, File, Integer and byte[], so it does not
        // compile. Cast it, as in a((String) null), to pick one.
        return (GlideRequestBuilder<TranscodeType>) super.a(object);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@Nullable String string) {
        // The overload is chosen by compile-time type, so a String held in an Object variable goes
        // to a(Object), not here.
        return (GlideRequestBuilder<TranscodeType>) super.a(string);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.a(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.a(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(
            @RawRes @DrawableRes @Nullable Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.a(integer);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a(@Nullable byte[] bytes) {
        return (GlideRequestBuilder<TranscodeType>) super.a(bytes);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the no-argument a() override above instead of calling Object.clone. That
        // override declares no checked exception, so this body never throws
        // CloneNotSupportedException.
        return a();
    }

}
