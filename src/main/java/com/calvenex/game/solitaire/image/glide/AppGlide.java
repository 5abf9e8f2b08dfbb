/*
 * Registers a Glide module that sends the app's image models to its own loader and makes full disk
 * caching the default. Glide calls registerComponents to append a factory that turns
 * ImageResourceManager.Image models into Bitmaps. It calls applyOptions to set the default options
 * used by requests built afterwards.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.calvenex.game.solitaire.image.ImageResourceManager;

/**
 * Glide's annotation processor generates GlideApp from this module.
 */
@GlideModule
public class AppGlide extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull final Context context, @NonNull final Glide glide, @NonNull final Registry registry) {
        // Sends image models to CardModelLoaderFactory as Bitmaps; without it, no loader
        // handles them.
        registry.append(ImageResourceManager.Image.class, Bitmap.class, new CardModelLoaderFactory(context));
    }

    @Override
    public void applyOptions(@NonNull final Context context, @NonNull final GlideBuilder builder) {
        // DiskCacheStrategy.ALL caches both the fetched source data and the decoded result, so a
        // request that sets no strategy of its own can reuse either.
        builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
    }
}
