package com.calvenex.game.solitaire.dailybonus;

import android.content.Context;

import com.calvenex.game.solitaire.model.TransactionManager;

/** A reward which amount of gems as its prize */
public class GemReward extends Reward {

    private final int amount;

    private final TransactionManager wallet;

    GemReward(Context context, int amount) {
        wallet = TransactionManager.getInstance(context);
        this.amount = amount;
    }

    /**
     * Each call adds amount gems through a change that overrides only getMagicDelta. Applying
     * twice adds the amount twice.
     */
    @Override
    void apply() {
        TransactionManager.Transaction change = new TransactionManager.Transaction() {
            @Override public int getMagicChange() {
                return amount;
            }
        };
        wallet.commit(change);
    }

    /** Returns amount of gems available in this reward */
    public int getAmount() {
        return amount;
    }

    @Override
    boolean isInstant() {
        return true;
    }
}
