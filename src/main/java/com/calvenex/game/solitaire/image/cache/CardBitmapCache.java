/*
 * Loads card-back bitmaps on demand and keeps them in one shared instance, keyed by name and size.
 * getBitmap wraps the three values in a CacheKey and asks the e_2 cache, whose create override
 * loads any entry not yet held. Names starting with "userdefined" are loaded through ImageUtils,
 * and all others are read from the cardback asset folder and scaled. clear empties the cache
 * through evictAll.
 */
package com.calvenex.game.solitaire.image.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import b.d.e_2;
import com.calvenex.game.solitaire.image.util.ImageUtils;

import java.io.File;
import java.io.InputStream;

/** Keeps track of card backs (both built-in and user-defined). */
public class CardBitmapCache {

    /**
     * Equality and hash cover name, width and height, so one card back at two sizes is stored as
     * two entries.
     */
    private class CacheKey {

        final String name;
        final int width;
        final int height;

        private CacheKey(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey that = (CacheKey) o;

            if(width != that.width) return false;
            if(height != that.height) return false;
            return name.equals(that.name);
        }

        @Override
        public int hashCode() {
            return (name.hashCode()
                * 31 + width) * 31 + height;
        }
    }

    private static CardBitmapCache instance;

    private final Context context;

    private final e_2<CacheKey, Bitmap> cache = new e_2<CacheKey, Bitmap>(1) {

        @Override protected Bitmap create(CacheKey key) {
            if (key.name.startsWith("userdefined")) {
                return ImageUtils.loadExternalImageWithFrame(context, key.name, key.width, key.height);
            } else {
                return loadCardBack(context, key.name, key.width, key.height);
            }
        }

        // Every entry counts as 1, whatever the byte size of its bitmap.
        @Override protected int sizeOf(CacheKey key, Bitmap bitmap) {
            return 1;
        }
    };

    private CardBitmapCache(Context context) {
        // Holds the application context, so the shared instance does not keep the caller's
        // activity or any other short-lived context.
        this.context = context.getApplicationContext();
    }

    private static Bitmap loadCardBack(Context context, String name, int width, int height) {
        String filePath = "cardback" + File.separator + name + ".png";
        Bitmap bitmap;
        try {
            AssetManager manager = context.getAssets();
            InputStream in = manager.open(filePath);
            Bitmap original;
            try {
                original = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // scale to the requested size if it differs
            if (width > 0 && height > 0
                && (original.getWidth() != width || original.getHeight() != height)) {
                Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
                // The unscaled bitmap is recycled because only the scaled one is returned.
                original.recycle();
                bitmap = scaled;
            } else {
                bitmap = original;
            }
            bitmap.prepareToDraw();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized CardBitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new CardBitmapCache(context);
        }
        return instance;
    }

    public Bitmap getBitmap(String name, int width, int height) {
        CacheKey key = new CacheKey(name, width, height);
        return cache.get(key);
    }

    public void clear() {
        cache.evictAll();
    }

}
