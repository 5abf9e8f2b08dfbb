/*
 * Exposes the image repository only through its interface, by delegating to
 * ImageManager.getInstance with the given context.
 */
package com.calvenex.game.solitaire.image;

import android.content.Context;

import com.calvenex.game.solitaire.image.impl.ImageManager;

public final class ImageRepositoryProvider {

    public static ImageRepository getRepository(Context context) {
        return ImageManager.getInstance(context);
    }

}
