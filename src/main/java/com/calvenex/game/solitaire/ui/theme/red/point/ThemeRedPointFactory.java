/*
 * Lazily creates and caches one red-dot helper per theme category, built from the application
 * context, so all callers share the same preferences-backed instance. Because each helper runs its
 * version migration in its constructor, that migration happens on the first request for that
 * category.
 */
package com.calvenex.game.solitaire.ui.theme.red.point;

import com.calvenex.game.solitaire.App;

public class ThemeRedPointFactory {

    private static RedPointHelper cardFace;
    private static RedPointHelper background;
    private static RedPointHelper cardBack;

    private ThemeRedPointFactory() {
    }

    public static RedPointHelper getBackgroundHelper() {
        // Each getter builds its helper only on the first call. Later calls return the cached one.
        if (background == null) {
            background = new BackgroundRedPointHelper(App.getAppContext());
        }
        return background;
    }

    public static RedPointHelper getCardBackHelper() {
        if (cardBack == null) {
            cardBack = new CardBackRedPointHelper(App.getAppContext());
        }
        return cardBack;
    }

    public static RedPointHelper getCardFaceHelper() {
        if (cardFace == null) {
            cardFace = new CardFaceRedPointHelper(App.getAppContext());
        }
        return cardFace;
    }
}
