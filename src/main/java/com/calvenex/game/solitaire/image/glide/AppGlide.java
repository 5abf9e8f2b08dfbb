package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.j;
import com.calvenex.game.solitaire.image.ImageRepository.ImageItem;

public class AppGlide extends com.bumptech.glide.q.a_2 {

    @Override
    public void a(@NonNull final Context context, @NonNull final com.bumptech.glide.c_2 glide, @NonNull final j registry) {
        // Sends ImageItem models to CardModelLoaderFactory as Bitmaps; without it, no loader
        // handles ImageItem models.
        registry.b(ImageItem.class, Bitmap.class, new CardModelLoaderFactory(context));
    }

    @Override
    public void a(@NonNull final Context context, @NonNull final com.bumptech.glide.d_2 builder) {
        builder.a(new com.bumptech.glide.s.f_2().a(com.bumptech.glide.load.o.j.a));
    }
}
