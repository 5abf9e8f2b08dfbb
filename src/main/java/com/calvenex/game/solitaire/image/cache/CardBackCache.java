/*
 * Keeps decoded card-back bitmaps in a process-wide singleton LRU cache keyed by name and target
 * size. On a miss, the cache's create hook builds the bitmap. Names starting with "userdefined" go
 * to ImageUtils.loadExternalImageWithFrame, and all other names are read from the cardback asset
 * folder and scaled to fit. Callers obtain the instance through getInstance, fetch with getImage,
 * and drop every entry with clear.
 */
package com.calvenex.game.solitaire.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import com.calvenex.game.solitaire.image.util.ImageUtils;

import java.io.File;
import java.io.InputStream;

public class CardBackCache {

    private static CardBackCache instance;

    private final Context context;
    /**
     * Capacity is 1 and each entry counts as 1, so only the last requested card back stays cached;
     * asking for another name or size evicts the previous bitmap.
     */
    private final LruCache<CardBackKey, Bitmap> cache = new LruCache<CardBackKey, Bitmap>(1) {

        @Override
        protected Bitmap create(CardBackKey key) {
            if (key.name.startsWith("userdefined")) {
                return ImageUtils.loadExternalImageWithFrame(context, key.name,
                        key.width, key.height);
            }
            return loadImage(context, key.name, key.width, key.height);
        }

        @Override
        protected int sizeOf(CardBackKey key, Bitmap value) {
            return 1;
        }
    };


    private CardBackCache(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object,
     * and the context passed on later calls is ignored.
     */
    public static synchronized CardBackCache getInstance(Context context) {
        if (instance == null) {
            instance = new CardBackCache(context);
        }
        return instance;
    }

    private static Bitmap loadImage(Context context, String name, int width, int height) {
        try {
            String imagePath = "cardback" + File.separator + name +
                    ".png";
            Bitmap bitmap;
            try (InputStream in = context.getAssets().open(imagePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // Scaling happens only when both target sides are positive and differ from the decoded
            // size, so passing 0 for either keeps the asset's own size; the unscaled source is
            // recycled because only the copy is returned.
            if (width > 0 && height > 0 && (bitmap.getWidth() != width ||
                    bitmap.getHeight() != height)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                bitmap.recycle();
                scaled.prepareToDraw();
                return scaled;
            }
            bitmap.prepareToDraw();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clear() {
        cache.evictAll();
    }

    public Bitmap getImage(String name, int width, int height) {
        CardBackKey key = new CardBackKey(name, width, height);
        return cache.get(key);
    }

    /**
     * Equality on name, width and height lets a freshly built key match an existing entry.
     */
    private class CardBackKey {

        final String name;

        final int width;

        final int height;

        private CardBackKey(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CardBackKey key = (CardBackKey) o;

            if (width != key.width) return false;
            if (height != key.height) return false;
            return name.equals(key.name);
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }
    }
}
