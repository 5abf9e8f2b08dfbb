/*
 * Subclasses Glide's request options so chained option calls return AppRequestOptions, keeping the
 * app type through a chain. Each override calls the superclass method with the same arguments and
 * casts the result; F instead returns this after its call. AppRequestManager uses this class to
 * wrap options of any other type before applying them.
 */
package com.calvenex.game.solitaire.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.n;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.load.q.d.l;

/**
 * Request options whose chained calls return AppRequestOptions.
 */
@SuppressWarnings({"unused", "CheckResult", "WeakerAccess", "SpellCheckingInspection"})
public final class AppRequestOptions extends com.bumptech.glide.s.f_2 implements Cloneable {

    @NonNull
    @Override
    public AppRequestOptions F() {
        super.F();
        // Returns this, not the superclass result, so the same instance carries the chain on.
        return this;
    }

    @NonNull
    @Override
    public AppRequestOptions G() {
        return (AppRequestOptions) super.G();
    }

    @NonNull
    @Override
    public AppRequestOptions H() {
        return (AppRequestOptions) super.H();
    }

    @NonNull
    @Override
    public AppRequestOptions I() {
        return (AppRequestOptions) super.I();
    }

    @NonNull
    @Override
    public AppRequestOptions b(final boolean value) {
        return (AppRequestOptions) super.b(value);
    }

    @NonNull
    @Override
    public AppRequestOptions clone() {
        // The copy made by the superclass clone is cast back so it stays chainable as
        // AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public AppRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits sizeMultiplier to 0.0 through 1.0 for lint checks; the value is
        // not checked here.
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestOptions a(@NonNull j strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.h_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @NonNull
    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @NonNull
    @Override
    public AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @NonNull
    @Override
    public AppRequestOptions a(com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.a(key);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <Y> AppRequestOptions a(com.bumptech.glide.load.i<Y> option, @NonNull Y value) {
        // The unchecked suppression covers the cast of the generic superclass result, and Y still
        // binds the value to the option's type.
        return (AppRequestOptions) super.a(option, value);
    }

    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.a(clazz);
    }

    @NonNull
    @Override
    public AppRequestOptions a(@NonNull l transformation) {
        // Two transformation overloads exist: this one takes the l type from Glide's load.q.d
        // package, the next a Bitmap n; the argument's type selects between them.
        return (AppRequestOptions) super.a(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions a(@NonNull n<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.s.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @NonNull
    @Override
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }
}
