package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;

import com.calvenex.game.solitaire.analytics.FlurryEvents;

/**
 * Process-wide coin and magic balances stored in the "transaction" preferences and mirrored into
 * observable holders.
 */
public class Wallet {
    private static Wallet instance;
    private final SharedPreferences preferences;
    private final q<Integer> coinsData = new q<>();
    private final q<Integer> magicData = new q<>();

    private Wallet(Context context) {
        preferences = context.getSharedPreferences("transaction", Context.MODE_PRIVATE);
        coinsData.b(readCoins());
        magicData.b(readMagic());
    }

    public static synchronized Wallet getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used to open the preferences.
            instance = new Wallet(context);
        }
        return instance;
    }

    private synchronized int readCoins() {
        // With nothing stored, a player starts with 100 coins and 1 magic.
        return preferences.getInt("coin", 100);
    }

    private synchronized int readMagic() {
        return preferences.getInt("magic", 1);
    }

    public synchronized LiveData<Integer> getMagicData() {
        return magicData;
    }

    public synchronized LiveData<Integer> getCoinsData() {
        return coinsData;
    }


    /**
     * true for success, false for failure
     *
     * @param change the change needs to do
     * @return if do change is successful
     */
    public synchronized boolean applyChange(Change change) {
        int oldCoins = readCoins();
        int oldMagic = readMagic();
        int deltaCoins = change.getCoinDelta();
        int deltaMagic = change.getMagicDelta();
        int coins = oldCoins + deltaCoins;
        int magic = oldMagic + deltaMagic;
        // Both balances must stay non-negative or nothing is written. For example, 100 coins with
        // a delta of -120 gives -20, so the change is rejected.
        if (coins >= 0 && magic >= 0) {
            preferences.edit().putInt("coin", coins).putInt("magic", magic).apply();
            // onApplied runs before observers see the new values.
            change.onApplied();
            coinsData.b(coins);
            magicData.b(magic);
            FlurryEvents.logCoin(deltaCoins);
            FlurryEvents.logWand(deltaMagic);
            return true;
        } else {
            change.onRejected();
            return false;
        }
    }

    /**
     * Subclasses override only the deltas and callbacks they need. Unset deltas are zero.
     */
    public static abstract class Change {

        public int getCoinDelta() {
            return 0;
        }

        public int getMagicDelta() {
            return 0;
        }

        protected void onRejected() {

        }

        protected void onApplied() {

        }
    }
}
