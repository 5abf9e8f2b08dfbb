/*
 * Cache key for user images that combines the image name with its creation time, so an image with
 * the same name but a different creation time gets a different key. Width and height are fixed at
 * zero, so the key does not change with the requested size.
 */
package com.calvenex.game.solitaire.image.glide;

import androidx.annotation.NonNull;

import com.calvenex.game.solitaire.image.impl.UserImage;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TimestampedCacheKey extends ImageKey {
    private final long lastModified;

    TimestampedCacheKey(final UserImage image) {
        super(image.getName(), 0, 0);
        this.lastModified = image.getCreatedAt();
    }

    @Override
    public void a(@NonNull final MessageDigest messageDigest) {
        super.a(messageDigest);
        // Long.SIZE is 64 bits, so the buffer holds 64 bytes: the long's eight bytes followed by
        // zeros, all of which are fed to the digest.
        messageDigest.update(ByteBuffer.allocate(Long.SIZE)
                .putLong(lastModified)
                .array());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain ImageKey never equals this subclass, even when the
        // names match.
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        final TimestampedCacheKey that = (TimestampedCacheKey) o;

        return lastModified == that.lastModified;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
        return result;
    }
}
