/*
 * Glide cache key for user-defined images. It adds the image's define time to the name-based
 * ImageKey, so a replacement saved under the same name with a new time gets separate memory and
 * disk cache entries.
 */
package com.calvenex.game.solitaire.image.glide;

import androidx.annotation.NonNull;

import com.calvenex.game.solitaire.image.impl.UserDefineImage;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class UserDefineImageKey extends ImageKey {
    private final long defineTime;

    UserDefineImageKey(final UserDefineImage image) {
        super(image.getName(), 0, 0);
        this.defineTime = image.getDefineTime();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        UserDefineImageKey that = (UserDefineImageKey) o;

        return defineTime == that.defineTime;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit time into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (defineTime ^ (defineTime >>> 32));
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        super.updateDiskCacheKey(messageDigest);
        // putLong fills only the first 8 of the 64 bytes, and all 64 bytes go into the digest.
        messageDigest.update(ByteBuffer.allocate(64).putLong(defineTime).array());
    }
}
