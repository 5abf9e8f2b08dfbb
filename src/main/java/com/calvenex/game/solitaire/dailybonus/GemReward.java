package com.calvenex.game.solitaire.dailybonus;

import android.content.Context;

import com.calvenex.game.solitaire.model.Wallet;

/** A reward which amount of gems as its prize */
public class GemReward extends Reward {

    private final int amount;

    private final Wallet wallet;

    GemReward(Context context, int amount) {
        wallet = Wallet.getInstance(context);
        this.amount = amount;
    }

    /**
     * Each call adds amount gems through a change that overrides only getMagicDelta. Applying
     * twice adds the amount twice.
     */
    @Override
    void apply() {
        Wallet.Change change = new Wallet.Change() {
            @Override public int getMagicDelta() {
                return amount;
            }
        };
        wallet.applyChange(change);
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
