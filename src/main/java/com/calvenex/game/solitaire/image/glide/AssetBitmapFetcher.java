/*
 * Loads a bundled image from the app's assets as a Bitmap for Glide, choosing the folder and
 * extension from the model's type. a first tries a folder variant derived from the requested width
 * and height, then falls back to the plain folder. It decodes the stream and reports either the
 * bitmap or the IOException to the callback. b and cancel do nothing, a() reports Bitmap and c
 * reports a local source.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.calvenex.game.solitaire.image.ImageRepository.BackgroundImage;
import com.calvenex.game.solitaire.image.ImageRepository.CardImage;
import com.calvenex.game.solitaire.image.ImageRepository.ImageItem;
import com.calvenex.game.solitaire.image.ImageRepository.SlotImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapFetcher implements com.bumptech.glide.load.data.d_2<Bitmap> {

    private final Context context;
    private final ImageItem model;
    private final int width;
    private final int height;

    AssetBitmapFetcher(final Context context, final ImageItem model, final int width, final int height) {
        this.context = context;
        this.model = model;
        this.width = width;
        this.height = height;
    }

    @Override
    public void a(@NonNull final com.bumptech.glide.h_2 priority,
                  @NonNull final com.bumptech.glide.load.data.d_2.a_2<? super Bitmap> callback) {
        InputStream inputStream;
        try {
            try {
                inputStream = context.getAssets().open(getOrientedAssetPath()); // orientation-specific version first
            } catch (final FileNotFoundException ex) {
                // Only a missing oriented asset leads to this fallback; any other IOException from
                // the first open skips it and reaches the outer catch.
                inputStream = context.getAssets().open(getAssetPath());
            }
        } catch (final IOException e) {
            // Both opens failed, or the first failed for a reason other than a missing file; the
            // error goes to the callback and nothing is decoded.
            callback.a(e);
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (final IOException ignored) {
            // the bitmap is already decoded
        }
        callback.a(bitmap);
    }

    @Override
    public void b() {
        // ignore
    }

    @Override
    public void cancel() {
        // ignore
    }

    @Override
    public Class<Bitmap> a() {
        return Bitmap.class;
    }

    @Override
    public com.bumptech.glide.load.a_2 c() {
        return com.bumptech.glide.load.a_2.LOCAL;
    }

    private String getFolder(final ImageItem model) {
        if (model instanceof BackgroundImage) {
            return "background";
        } else if (model instanceof SlotImage) {
            return "cardback";
        } else if (model instanceof CardImage) {
            return "cardface";
        }

        // This is thrown outside the IOException handlers in a, so an unknown model type escapes
        // to the caller instead of reaching the callback.
        throw new RuntimeException("unknown image model:" + model);
    }

    private String getExtension(final ImageItem model) {
        if (model instanceof BackgroundImage) {
            return ".webp";
        } else if (model instanceof SlotImage) {
            return ".png";
        } else if (model instanceof CardImage) {
            return ".png";
        }
        throw new RuntimeException("unknown image model:" + model);
    }

    private String getAssetPath() {
        return this.getFolder(model) + File.separator + model.getName() + getExtension(model);
    }

    private String getOrientedAssetPath() {
        String orientationVersion = "";

        // Example: a 1080 by 1920 request gives "-port", so a BackgroundImage named x tries
        // background-port/x.webp before background/x.webp. Equal sides add no suffix, so both
        // paths are the same and the fallback reopens the same file.
        if (this.width < this.height) {
            orientationVersion = "-port";
        } else if (this.width > this.height) {
            orientationVersion = "-land";
        }

        return this.getFolder(model) + orientationVersion + File.separator + model.getName() + getExtension(model);
    }
}
