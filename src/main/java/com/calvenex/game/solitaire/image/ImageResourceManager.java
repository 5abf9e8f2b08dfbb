/*
 * Declares the contract for listing, selecting, buying and observing the three image kinds the
 * game shows: card faces, card backs and backgrounds. Each kind offers a list of all entries, a
 * set of purchased entries as strings, the current selection, and add and remove methods for
 * change listeners. Card backs and backgrounds can also be set from a caller-supplied Bitmap,
 * which returns the resulting image.
 */
package com.calvenex.game.solitaire.image;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Set;

public interface ImageResourceManager {

    interface Image {

        String getName();

        int getPrice();

        boolean isLock();

        boolean isSelected();

        boolean select();

        boolean purchase();

    }

    interface CardFace extends Image {

    }

    List<CardFace> listCardFace();

    Set<String> listPurchasedCardFace();

    CardFace getSelectedCardFace();

    void addOnCardFaceChangeListener(OnImageChangeListener<CardFace> listener);

    void removeOnCardFaceChangeListener(OnImageChangeListener<CardFace> listener);

    interface CardBack extends Image {

    }

    List<CardBack> listCardBack();

    Set<String> listPurchasedCardBack();

    CardBack getSelectedCardBack();

    CardBack setCustomCardBack(Bitmap bitmap);

    void addOnCardBackChangeListener(OnImageChangeListener<CardBack> listener);

    void removeOnCardBackChangeListener(OnImageChangeListener<CardBack> listener);

    interface Background extends Image {

    }

    List<Background> listBackground();

    Set<String> listPurchasedBackground();

    Background getSelectedBackground();

    Background setCustomBackground(Bitmap bitmap);

    void addOnBackgroundChangeListener(OnImageChangeListener<Background> listener);

    void removeOnBackgroundChangeListener(OnImageChangeListener<Background> listener);

    /**
     * Generic over the image kind, so each kind's listeners receive its own subtype rather than a
     * bare Image.
     */
    interface OnImageChangeListener<IMAGE extends Image> {

        void onImageChange(IMAGE current);

    }
}
