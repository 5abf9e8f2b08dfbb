package com.calvenex.game.solitaire.dailybonus;

import android.content.Context;

import com.calvenex.game.solitaire.model.Wallet;

/** A reward which is a chunk of coins */
public class CoinReward extends Reward {

    private final int amount;
    private final Wallet wallet;

    CoinReward(Context context, int amount) {
        wallet = Wallet.getInstance(context);
        this.amount = amount;
    }

    /**
     * Each call adds amount coins through a change that overrides only getCoinDelta. Applying
     * twice adds the amount twice.
     */
    @Override
    void apply() {
        Wallet.Change change = new Wallet.Change() {
            @Override public int getCoinDelta() {
                return amount;
            }
        };
        wallet.applyChange(change);
    }

    /** Returns amount of coins available in this reward */
    public int getAmount() {
        return amount;
    }

    @Override
    boolean isInstant() {
        return true;
    }
}
