/*
 * Draws and caches blurred drop-shadow bitmaps for card-sized rectangles, keyed by width and
 * height. The eager singleton holds an LruCache. On a miss, create draws a translucent black
 * rectangle through a BlurMaskFilter onto a transparent bitmap padded enough to hold the blur.
 */
package com.calvenex.game.solitaire.image.cache;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.LruCache;

public class ShadowCache {

    private static final ShadowCache INSTANCE = new ShadowCache();
    private static final float SHADOW_RADIUS_PERCENT = 0.0725f;
    /**
     * Shadow opacity out of 255.
     */
    private static final int ALPHA_SHADOW = 210;

    /**
     * Default sizeOf counts each entry as 1, so only two distinct shadow sizes stay cached.
     */
    private final LruCache<ShadowKey, Bitmap> cache = new LruCache<ShadowKey, Bitmap>(2) {

        @Override
        protected Bitmap create(ShadowKey key) {
            // Blur radius scales with card width only: width 200 gives (int)(200 × 0.0725) = 14,
            // padding 28, and a 200x300 key yields a 228x328 bitmap.
            int shadowRadius = (int) (key.width * SHADOW_RADIUS_PERCENT);
            int padding = shadowRadius * 2;
            int width = key.width + padding;
            int height = key.height + padding;
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.argb(ALPHA_SHADOW, 0, 0, 0));
            paint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
            // The rectangle is inset by the full padding on left, top and right but only by the
            // radius at the bottom, pushing the shadow downward; for the 228x328 case it spans x
            // 28..200 and y 28..314.
            canvas.drawRect(padding, padding, width - padding, height - shadowRadius,
                    paint);
            bitmap.prepareToDraw();
            return bitmap;
        }
    };

    private ShadowCache() {

    }

    public static ShadowCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getImage(int width, int height) {
        return cache.get(new ShadowKey(width, height));
    }

    private static class ShadowKey {

        private final int width;
        private final int height;

        public ShadowKey(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShadowKey shadowKey = (ShadowKey) o;

            if (width != shadowKey.width) return false;
            return height == shadowKey.height;
        }

        @Override
        public int hashCode() {
            int result = width;
            result = 31 * result + height;
            return result;
        }
    }
}
