/*
 * Supplies Glide with a request manager whose request builders are AppGlideRequest and whose
 * applied options are AppRequestOptions. b, c and loadImage cast the superclass results to
 * AppGlideRequest, and the protected a rewraps any other options before they are applied.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.l;
import com.bumptech.glide.p.q;

@SuppressWarnings("SpellCheckingInspection")
public class AppRequestManager extends l {
    public AppRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.p.l lifecycle, q requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @Override
    public <ResourceType> AppGlideRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Builds the app subclass directly, passing this manager and the inherited fields a and b
        // to its constructor.
        return new AppGlideRequest<>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    public AppGlideRequest<Bitmap> b() {
        return (AppGlideRequest<Bitmap>) super.b();
    }

    @NonNull
    @Override
    public AppGlideRequest<Drawable> c() {
        return (AppGlideRequest<Drawable>) super.c();
    }

    @NonNull
    public AppGlideRequest<Drawable> loadImage(@Nullable Object model) {
        // Named wrapper over super.a(model); the cast to a Drawable request holds only when the
        // superclass returns an AppGlideRequest.
        return (AppGlideRequest<Drawable>) super.a(model);
    }

    // Wraps plain options so that the applied options are always AppRequestOptions.
    @Override
    protected void a(@NonNull com.bumptech.glide.s.f_2 toApply) {
        if (toApply instanceof AppRequestOptions) {
            super.a(toApply);
        } else {
            // Copies the given options into a fresh AppRequestOptions through its a overload, then
            // applies the copy.
            super.a(new AppRequestOptions().a(toApply));
        }
    }
}
