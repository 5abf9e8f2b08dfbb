/*
 * Glide transformation that redraws each loaded bitmap with rounded corners through
 * ImageUtils.renderRoundedCornerBitmap, drawing into a pooled bitmap. Every instance compares
 * equal and shares one hash and one disk-cache key, so Glide caches results as if there were a
 * single transformation.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.calvenex.game.solitaire.image.util.ImageUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCorner extends BitmapTransformation {
    private static final String ID = "transformations.RoundedCorner";
    private static final byte[] ID_BYTES = RoundedCorner.ID.getBytes(Charset.forName("UTF-8"));

    private final Context context;

    public RoundedCorner(final Context context) {
        this.context = context;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCorner;
    }

    @Override
    protected Bitmap transform(@NonNull final BitmapPool pool, @NonNull final Bitmap toTransform, final int outWidth, int outHeight) {
        // The target takes the source's own size and config rather than outWidth and outHeight, so
        // the output keeps the source dimensions.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), toTransform.getConfig());

        return ImageUtils.renderRoundedCornerBitmap(this.context, toTransform, bitmap, Color.WHITE, Color.BLACK, 5.0F, 2.0F, 5);
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        // Only the constant ID feeds the key, which matches equals and hashCode in ignoring the
        // context.
        messageDigest.update(ID_BYTES);
    }


    @Override
    public int hashCode() {
        return -348587298;
    }
}
