/*
 * Hands out the image resource manager by forwarding the given Context to
 * ImageResourceManagerImpl.getInstance and returning its result.
 */
package image;

import android.content.Context;

import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.impl.ImageResourceManagerImpl;

public final class ImageResourceProvider {
    public static ImageResourceManager getImageResourceManager(Context context) {
        return ImageResourceManagerImpl.getInstance(context);
    }
}
