package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.impl.UserDefineImage;

public class CardModelLoaderFactory implements ModelLoaderFactory<ImageResourceManager.Image, Bitmap> {

    private final Context context;

    CardModelLoaderFactory(final Context context) {
        // Keeps the application context, so an Activity passed in is not retained by the factory.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public ModelLoader<ImageResourceManager.Image, Bitmap> build(@NonNull final MultiModelLoaderFactory multiFactory) {
        return new ImageModelLoader();
    }

    @Override
    public void teardown() {
    }

    private class ImageModelLoader implements ModelLoader<ImageResourceManager.Image, Bitmap> {

        @Override
        public LoadData<Bitmap> buildLoadData(@NonNull final ImageResourceManager.Image image, final int width,
                                              final int height, @NonNull final Options options) {
            // User images are read from internal files and keyed by name and define time, not by
            // size. All others come from assets, keyed by name and requested size.
            if (image instanceof UserDefineImage) {
                return new LoadData<>(
                        new UserDefineImageKey((UserDefineImage) image),
                        new UserDefineImageDataFetcher(CardModelLoaderFactory.this.context, image));
            }
            return new LoadData<>(
                    new ImageKey(image, width, height),
                    new BuildInImageDataFetcher(CardModelLoaderFactory.this.context, image, width, height));
        }

        @Override
        public boolean handles(@NonNull final ImageResourceManager.Image image) {
            // Accepts every image, so no other loader is consulted for this model type.
            return true;
        }
    }
}
