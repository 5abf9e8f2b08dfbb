/*
 * Red-dot state for card faces in the "card_face" preferences file. Only an upgrade that passes
 * version 31 adds a key, "6", to the new set.
 */
package com.calvenex.game.solitaire.ui.theme.red.point;

import android.content.Context;

public class CardFaceRedPointHelper extends AbstractRedPointHelper {

    private static final String SHARED_PREFERENCES = "card_face";

    public CardFaceRedPointHelper(Context context) {
        super(context, SHARED_PREFERENCES);
    }

    @Override
    protected void initialize(int version) {
        if (version == 31) {
            addNewList("6");
        }
    }
}
