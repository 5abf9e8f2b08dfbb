/*
 * Hands out one store per theme kind, built on first request with the application context and
 * returned unchanged afterwards. Because construction runs the version migration, the first
 * request for each kind is the one that migrates it.
 */
package com.calvenex.game.solitaire.ui.theme.newcards;

import com.calvenex.game.solitaire.App;

public class NewCardStores {

    private static NewCardStore backgroundStore;
    private static NewCardStore cardBackStore;
    private static NewCardStore cardFaceStore;

    public static NewCardStore background() {
        if (backgroundStore == null) {
            backgroundStore = new BackgroundNewCards(App.getContext());
        }
        return backgroundStore;
    }

    public static NewCardStore cardBack() {
        if (cardBackStore == null) {
            cardBackStore = new CardBackNewCards(App.getContext());
        }
        return cardBackStore;
    }

    public static NewCardStore cardFace() {
        if (cardFaceStore == null) {
            cardFaceStore = new CardFaceNewCards(App.getContext());
        }
        return cardFaceStore;
    }
}
