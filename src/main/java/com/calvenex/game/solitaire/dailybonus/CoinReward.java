/*
 * Grants a fixed number of coins by committing a transaction to the shared TransactionManager, and
 * always reports itself as instant.
 */
package com.calvenex.game.solitaire.dailybonus;

import android.content.Context;

import com.calvenex.game.solitaire.model.TransactionManager;

/** A reward which is a chunk of coins */
public class CoinReward extends Reward {

    private final int amount;
    private final TransactionManager wallet;

    CoinReward(Context context, int amount) {
        wallet = TransactionManager.getInstance(context);
        this.amount = amount;
    }

    @Override
    void apply() {
        // The anonymous transaction overrides only getCoinChange, which returns amount each time
        // apply runs.
        TransactionManager.Transaction change = new TransactionManager.Transaction() {
            @Override public int getCoinChange() {
                return amount;
            }
        };
        wallet.commit(change);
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
