/*
 * Red-dot state for backgrounds in the "background" preferences file. An upgrade that passes
 * version 40 marks "bg15" as new.
 */
package com.calvenex.game.solitaire.ui.theme.red.point;

import android.content.Context;

class BackgroundRedPointHelper extends AbstractRedPointHelper {


    public BackgroundRedPointHelper(Context context) {
        super(context, "background");
    }

    @Override
    protected void initialize(int version) {
        if (version == 40) {
            addNewList("bg15");
        }
    }
}
