/*
 * Declares the image catalogue for three kinds of item: cards, slots and backgrounds. Each kind
 * has a list, a default and its own pair of add and remove listener methods, and only cards and
 * slots can also be matched against a Bitmap. getKeys returns a set of strings.
 */
package com.calvenex.game.solitaire.image;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Set;

public interface ImageRepository {

    /**
     * The listener is typed by item kind, so one registered for cards accepts only CardImage
     * values.
     */
    interface ImageListener<IMAGE extends ImageItem> {
        void onImage(IMAGE image);
    }

    List<CardImage> getCards();

    CardImage getDefaultCard();

    CardImage matchCard(Bitmap b);

    List<SlotImage> getSlots();

    SlotImage getDefaultSlot();

    SlotImage matchSlot(Bitmap b);

    List<BackgroundImage> getBackgrounds();

    BackgroundImage getDefaultBackground();

    void addCardListener(ImageListener<CardImage> l);

    void removeCardListener(ImageListener<CardImage> l);

    void addBackgroundListener(ImageListener<BackgroundImage> l);

    void removeBackgroundListener(ImageListener<BackgroundImage> l);

    void addSlotListener(ImageListener<SlotImage> l);

    void removeSlotListener(ImageListener<SlotImage> l);

    Set<String> getKeys();

    interface ImageItem {

        /** Name or identifier of this item. */
        String getName();

        boolean isFlipped();

        int getId();

        boolean isHighlighted();

        boolean isLoaded();

        boolean isBuiltIn();

    }

    interface CardImage extends ImageItem {

    }

    interface SlotImage extends ImageItem {

    }

    interface BackgroundImage extends ImageItem {

    }

}
