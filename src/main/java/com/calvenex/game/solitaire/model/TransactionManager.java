/*
 * Keeps the player's coin and magic balances in the "transaction" SharedPreferences file and
 * mirrors them into LiveData for observers. getInstance creates the single instance on its first
 * call. commit reads the stored balances, adds a Transaction's deltas, and writes the result back
 * only if neither balance would go below zero; it then fires the matching callback. Every public
 * method synchronizes on the instance, so concurrent commits run one after another.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.statistics.Flurry42;

public class TransactionManager {
    private static TransactionManager instance;
    private final SharedPreferences preferences;
    private final MutableLiveData<Integer> coinsData = new MutableLiveData<>();
    private final MutableLiveData<Integer> magicData = new MutableLiveData<>();

    private TransactionManager(Context context) {
        // The constructor runs LiveData.setValue, which must happen on the main thread, so the
        // first getInstance call has to be made there.
        preferences = context.getSharedPreferences("transaction", Context.MODE_PRIVATE);
        coinsData.setValue(readCoins());
        magicData.setValue(readMagic());
    }

    public static synchronized TransactionManager getInstance(Context context) {
        if (instance == null) {
            // The context is used only on the first call; later calls ignore their argument.
            instance = new TransactionManager(context);
        }
        return instance;
    }

    private synchronized int readCoins() {
        // The defaults of 100 coins and 1 magic apply until the first successful commit stores
        // real values.
        return preferences.getInt("coin", 100);
    }

    private synchronized int readMagic() {
        return preferences.getInt("magic", 1);
    }

    public synchronized LiveData<Integer> getMagicCount() {
        return magicData;
    }

    public synchronized LiveData<Integer> getCoinCount() {
        return coinsData;
    }


    /**
     * true for success, false for failure
     *
     * @param transaction the change needs to do
     * @return if do change is successful
     */
    public synchronized boolean commit(Transaction transaction) {
        int oldCoins = readCoins();
        int oldMagic = readMagic();
        int deltaCoins = transaction.getCoinChange();
        int deltaMagic = transaction.getMagicChange();
        int coins = oldCoins + deltaCoins;
        int magic = oldMagic + deltaMagic;
        // Example: 100 coins with a change of -150 gives -50, so the transaction is rejected and
        // nothing is stored.
        if (coins >= 0 && magic >= 0) {
            preferences.edit().putInt("coin", coins).putInt("magic", magic).apply();
            // onSuccess runs before observers see the new values.
            transaction.onSuccess();
            // LiveData.setValue requires the main thread, so commit must be called there too.
            coinsData.setValue(coins);
            magicData.setValue(magic);
            Flurry42.logCoinChange(deltaCoins);
            Flurry42.logMagicChange(deltaMagic);
            return true;
        } else {
            transaction.onRejected();
            return false;
        }
    }

    /**
     * Subclasses override only the changes and callbacks they need. Unset changes are zero.
     */
    public static abstract class Transaction {

        public int getCoinChange() {
            return 0;
        }

        public int getMagicChange() {
            return 0;
        }

        protected void onRejected() {

        }

        protected void onSuccess() {

        }
    }
}
