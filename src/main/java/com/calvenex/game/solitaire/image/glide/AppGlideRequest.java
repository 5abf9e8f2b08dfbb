/*
 * Subclasses Glide's request builder so that each chained option call hands back an
 * AppGlideRequest rather than the base type, and callers can keep chaining app-typed calls. Each
 * override calls the superclass method with the same arguments and casts its result; F instead
 * returns this after its call. AppRequestManager constructs these requests, passing its own fields
 * to the package-private constructor.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.n;
import com.bumptech.glide.load.o.j;

/**
 * Request builder whose chained calls return AppGlideRequest.
 */
@SuppressWarnings({"unused", "CheckResult"})
public class AppGlideRequest<TranscodeType> extends k<TranscodeType> implements Cloneable {
    // Package-private, so only code in this package, such as AppRequestManager, can construct one.
    AppGlideRequest(com.bumptech.glide.c_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    public AppGlideRequest<TranscodeType> cloneRequest() {
        // Exposes the superclass c under a readable name; the cast holds only if c returns an
        // AppGlideRequest, and any other runtime type throws ClassCastException.
        return (AppGlideRequest<TranscodeType>) super.c();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> F() {
        // Returns this rather than the superclass result, so the chain continues on the same
        // instance whatever super.F returns.
        super.F();
        return this;
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> G() {
        return (AppGlideRequest<TranscodeType>) super.G();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> H() {
        return (AppGlideRequest<TranscodeType>) super.H();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> I() {
        return (AppGlideRequest<TranscodeType>) super.I();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> b(boolean isAutoCloneEnabled) {
        return (AppGlideRequest<TranscodeType>) super.b(isAutoCloneEnabled);
    }

    @NonNull
    public AppGlideRequest<TranscodeType> cloneWithDefaults() {
        // Same pattern as cloneRequest: a named public entry to the superclass's no-argument b,
        // cast back to this type.
        return (AppGlideRequest<TranscodeType>) super.b();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> clone() {
        // The copy made by the superclass clone is cast back so it stays chainable as an
        // AppGlideRequest.
        return (AppGlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> b(@Nullable com.bumptech.glide.s.e_2<TranscodeType> requestListener) {
        return (AppGlideRequest<TranscodeType>) super.b(requestListener);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits sizeMultiplier to 0.0 through 1.0 for lint checks; this method
        // passes the value through without checking it.
        return (AppGlideRequest<TranscodeType>) super.a(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@NonNull j strategy) {
        return (AppGlideRequest<TranscodeType>) super.a(strategy);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.h_2 priority) {
        return (AppGlideRequest<TranscodeType>) super.a(priority);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(boolean flag) {
        return (AppGlideRequest<TranscodeType>) super.a(flag);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(int width, int height) {
        return (AppGlideRequest<TranscodeType>) super.a(width, height);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(com.bumptech.glide.load.g_2 signature) {
        return (AppGlideRequest<TranscodeType>) super.a(signature);
    }

    @NonNull
    @Override
    public <Y> AppGlideRequest<TranscodeType> a(com.bumptech.glide.load.i<Y> option, @NonNull Y value) {
        // Y ties the value's type to the option's type parameter, so a mismatched value fails to
        // compile.
        return (AppGlideRequest<TranscodeType>) super.a(option, value);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@NonNull Class<?> clazz) {
        return (AppGlideRequest<TranscodeType>) super.a(clazz);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.q.d.l strategy) {
        return (AppGlideRequest<TranscodeType>) super.a(strategy);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@NonNull n<Bitmap> transformation) {
        return (AppGlideRequest<TranscodeType>) super.a(transformation);
    }

    @NonNull
    @Deprecated
    @SuppressWarnings({"unchecked", "varargs"})
    public AppGlideRequest<TranscodeType> applyTransformations(@NonNull n<Bitmap>... transformations) {
        // Varargs form under its own name and marked deprecated; the array goes to super.a
        // unchanged.
        return (AppGlideRequest<TranscodeType>) super.a(transformations);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a() {
        return (AppGlideRequest<TranscodeType>) super.a();
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.s.a_2<?> options) {
        return (AppGlideRequest<TranscodeType>) super.a(options);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@Nullable com.bumptech.glide.s.e_2<TranscodeType> requestListener) {
        return (AppGlideRequest<TranscodeType>) super.a(requestListener);
    }

    @NonNull
    @Override
    public AppGlideRequest<TranscodeType> a(@Nullable Object model) {
        // The model is typed Object and may be null; it is passed to super.a unchanged.
        return (AppGlideRequest<TranscodeType>) super.a(model);
    }
}
