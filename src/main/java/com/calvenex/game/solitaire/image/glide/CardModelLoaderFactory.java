package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.j;
import com.bumptech.glide.load.p.n;
import com.bumptech.glide.load.p.o;
import com.bumptech.glide.load.p.r;
import com.calvenex.game.solitaire.image.ImageRepository.ImageItem;
import com.calvenex.game.solitaire.image.impl.UserImage;

public class CardModelLoaderFactory implements o<ImageItem, Bitmap> {

    private final Context context;

    CardModelLoaderFactory(final Context context) {
        // Keeps the application context, so an Activity passed in is not retained by the factory.
        this.context = context.getApplicationContext();
    }

    @Override
    public n<ImageItem, Bitmap> a(final r multiFactory) {
        return new ImageModelLoader();
    }

    private class ImageModelLoader implements n<ImageItem, Bitmap> {

        @Override
        public n.a_2<Bitmap> a(final ImageItem image, final int width, final int height, final j options) {
            // User images are read from internal files and keyed by name and creation time, not by
            // size. All others come from assets, keyed by name and requested size.
            if (image instanceof UserImage) {
                final UserImage userimage = (UserImage) image;
                return new n.a_2<>(
                        new TimestampedCacheKey(userimage),
                        new InternalFileBitmapFetcher(CardModelLoaderFactory.this.context, image));
            }
            return new n.a_2<>(
                    new ImageCacheKey(image, width, height),
                    new AssetBitmapFetcher(CardModelLoaderFactory.this.context, image, width, height));
        }

        @Override
        public boolean a(final ImageItem image) {
            // Accepts every ImageItem, so no other loader is consulted for this model type.
            return true;
        }
    }
}
