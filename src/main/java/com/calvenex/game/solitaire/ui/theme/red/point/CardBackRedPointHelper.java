/*
 * Red-dot state for card backs in the "card_back" preferences file. Upgrades passing version 31
 * mark "cardback41" new, and passing 40 mark "cardback43".
 */
package com.calvenex.game.solitaire.ui.theme.red.point;

import android.content.Context;

class CardBackRedPointHelper extends AbstractRedPointHelper {

    public CardBackRedPointHelper(Context context) {
        super(context, "card_back");
    }

    @Override
    protected void initialize(int version) {
        // The two checks are independent, so a single upgrade from 30 to 40 adds both keys.
        if (version == 31) {
            addNewList("cardback41");
        }
        if (version == 40) {
            addNewList("cardback43");
        }
    }

}
