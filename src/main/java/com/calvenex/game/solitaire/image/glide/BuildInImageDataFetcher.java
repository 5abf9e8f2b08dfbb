/*
 * Glide DataFetcher that decodes a built-in image from the app assets for an
 * ImageResourceManager.Image model. The folder and extension come from the model's kind and the
 * file name from getName(). loadData first tries a folder qualified by orientation, chosen by
 * comparing width and height, then falls back to the plain folder. It hands the decoded Bitmap or
 * the I/O failure to Glide's callback; nothing is kept between loads, so cleanup and cancel have
 * no work.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.util.CloseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BuildInImageDataFetcher implements DataFetcher<Bitmap> {

    private static final String DIR_CARD_FACE = "cardface";
    private static final String DIR_CARD_BACK = "cardback";
    private static final String DIR_BACKGROUND = "background";
    private static final String SUFFIX_BACKGROUND = ".webp";
    private static final String SUFFIX_CARD_FACE = ".png";
    private static final String SUFFIX_CARD_BACK = ".png";
    private static final String QUALIFIER_PORT = "-port";
    private static final String QUALIFIER_LAND = "-land";

    private final Context context;
    private final ImageResourceManager.Image model;
    private final int width;
    private final int height;

    /**
     * Width and height only choose the orientation folder; the bitmap is decoded at the asset's
     * own size.
     */
    BuildInImageDataFetcher(Context context, ImageResourceManager.Image model,
                            int width, int height) {
        this.context = context;
        this.model = model;
        this.width = width;
        this.height = height;
    }

    /**
     * Checks CardFace, CardBack, then Background; any other Image type throws a RuntimeException,
     * which loadData does not catch.
     */
    private String findDir(ImageResourceManager.Image model) {
        if (model instanceof ImageResourceManager.CardFace) {
            return DIR_CARD_FACE;
        }
        if (model instanceof ImageResourceManager.CardBack) {
            return DIR_CARD_BACK;
        }
        if (model instanceof ImageResourceManager.Background) {
            return DIR_BACKGROUND;
        }
        throw new RuntimeException("unknown image model:" + model);
    }

    private String findSuffix(ImageResourceManager.Image model) {
        if (model instanceof ImageResourceManager.CardFace) {
            return SUFFIX_CARD_FACE;
        }
        if (model instanceof ImageResourceManager.CardBack) {
            return SUFFIX_CARD_BACK;
        }
        if (model instanceof ImageResourceManager.Background) {
            return SUFFIX_BACKGROUND;
        }
        throw new RuntimeException("unknown image model:" + model);
    }

    private String getDefaultPath() {
        return findDir(model) + File.separator + model.getName() +
                findSuffix(model);
    }

    /**
     * Example: 1080x1920 with a Background gives background-port/<name>.webp, 1920x1080 gives
     * background-land, and equal sides add no qualifier, so the path matches the default one and a
     * miss is opened twice.
     */
    private String getQualifierPath() {
        String qualifier = "";
        if (width < height) {
            qualifier = QUALIFIER_PORT;
        } else if (width > height) {
            qualifier = QUALIFIER_LAND;
        }
        return findDir(model) + qualifier + File.separator + model.getName() +
                findSuffix(model);
    }

    @NonNull
    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the bytes came from the device, not from the network or its own cache.
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
        InputStream is;
        try {
            // Only FileNotFoundException from the qualified path triggers the fallback; any other
            // IOException from that open, or any failure of the fallback, goes to onLoadFailed.
            try {
                is = context.getAssets().open(getQualifierPath());
            } catch (FileNotFoundException e) {
                is = context.getAssets().open(getDefaultPath());
            }
        } catch (IOException e) {
            callback.onLoadFailed(e);
            return;
        }
        try {
            // A null result from decodeStream is passed on as is; the stream is closed afterward
            // even if the callback throws.
            callback.onDataReady(BitmapFactory.decodeStream(is));
        } finally {
            CloseUtils.closeIO(is);
        }
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }
}
