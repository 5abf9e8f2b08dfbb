/*
 * Glide cache key for a named image at a given size. Two keys are equal only when they are of the
 * same class with equal name, width and height. updateDiskCacheKey feeds the same three values to
 * the digest, so the disk cache tells the sizes apart.
 */
package com.calvenex.game.solitaire.image.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.calvenex.game.solitaire.image.ImageResourceManager;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ImageKey implements Key {
    private final String name;
    private final int width;
    private final int height;

    /**
     * Keys an image by its name only, so two Image objects with the same name and size give equal
     * keys.
     */
    ImageKey(final ImageResourceManager.Image image, final int width, final int height) {
        this(image.getName(), width, height);
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        messageDigest.update(this.name.getBytes(Key.CHARSET));
        // Width, then height, go in as big-endian ints after the name bytes, so 100x200 and
        // 200x100 of one image digest differently.
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE * 2)
                .putInt(this.width)
                .putInt(this.height)
                .array());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The exact-class check keeps a UserDefineImageKey from ever equalling a plain
        // ImageKey with the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        final ImageKey that = (ImageKey) o;

        if (width != that.width) return false;
        if (this.height != that.height) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    ImageKey(final String name, final int width, final int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
