/*
 * Caches card-face bitmaps in a singleton LruCache keyed by name and target size, loading missing
 * ones through ImageUtils.loadImage. The context given on the first getInstance call is stored as
 * passed and used for every later load.
 */
package com.calvenex.game.solitaire.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.calvenex.game.solitaire.image.util.ImageUtils;

public class CardFaceCache {

    private static CardFaceCache instance;

    private final Context context;
    /**
     * Each entry counts as 1, so the limit is 60 bitmaps no matter their byte size; the least
     * recently used face is evicted when a 61st is added.
     */
    private final LruCache<CardFaceKey, Bitmap> cache = new LruCache<CardFaceKey, Bitmap>(
            60) {

        @Override
        protected Bitmap create(CardFaceKey key) {
            // If loadImage returns null, LruCache stores nothing and get returns null, so the load
            // is retried on the next request.
            return ImageUtils.loadImage(context, key.name, key.width, key.height);
        }

        @Override
        protected int sizeOf(CardFaceKey key, Bitmap value) {
            return 1;
        }
    };


    private CardFaceCache(Context context) {
        this.context = context;
    }

    public static synchronized CardFaceCache getInstance(Context context) {
        if (instance == null) {
            instance = new CardFaceCache(context);
        }
        return instance;
    }

    public Bitmap getImage(String name, int width, int height) {
        CardFaceKey key = new CardFaceKey(name, width, height);
        return cache.get(key);
    }

    /**
     * Two keys match only when name, width and height are all equal; the same face at another size
     * is a separate entry.
     */
    private static class CardFaceKey {
        final String name;
        final int width;
        final int height;

        CardFaceKey(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CardFaceKey key = (CardFaceKey) o;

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
