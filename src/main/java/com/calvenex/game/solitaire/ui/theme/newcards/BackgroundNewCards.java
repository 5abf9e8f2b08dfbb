/*
 * Tracks which backgrounds are new in the "background" preferences file, and flags bg15 when the
 * upgrade passes version 40.
 */
package com.calvenex.game.solitaire.ui.theme.newcards;

import android.content.Context;

class BackgroundNewCards extends NewCardPrefs implements NewCardStore {

    public BackgroundNewCards(Context context) {
        super(context, "background");
    }

    protected void onVersionUpgrade(int version) {
        if (version == 40) {
            markNew("bg15");
        }
    }
}
