/*
 * Hands out the DailyBonus singleton through its interface by delegating to
 * DailyBonusImpl.getInstance.
 */
package com.calvenex.game.solitaire.dailybonus;

import android.content.Context;

public final class DailyBonusProvider {

    public static DailyBonus getInstance(Context context) {
        return DailyBonusImpl.getInstance(context);
    }

}
