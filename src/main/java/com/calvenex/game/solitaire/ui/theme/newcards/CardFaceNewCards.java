/*
 * Tracks which card faces are new in the "card_face" preferences file; passing version 31 during
 * the upgrade flags the face named "6".
 */
package com.calvenex.game.solitaire.ui.theme.newcards;

import android.content.Context;

public class CardFaceNewCards extends NewCardPrefs implements NewCardStore {

    public CardFaceNewCards(Context context) {
        super(context, "card_face");
    }

    protected void onVersionUpgrade(int version) {
        if (version == 31) {
            markNew("6");
        }
    }
}
