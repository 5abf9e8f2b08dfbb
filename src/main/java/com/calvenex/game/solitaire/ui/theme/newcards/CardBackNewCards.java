/*
 * Tracks which card backs are new in the "card_back" preferences file, flagging items as the
 * upgrade passes particular versions.
 */
package com.calvenex.game.solitaire.ui.theme.newcards;

import android.content.Context;

class CardBackNewCards extends NewCardPrefs implements NewCardStore {

    public CardBackNewCards(Context context) {
        super(context, "card_back");
    }

    protected void onVersionUpgrade(int version) {
        // The two checks are independent because migrate calls this once per version, so upgrading
        // from 30 to 40 flags both backs.
        if (version == 31) markNew("cardback41");
        if (version == 40) markNew("cardback43");
    }
}
