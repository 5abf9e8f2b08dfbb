/*
 * Holds the state behind the magic store: coin and magic counts taken from TransactionManager, and
 * a fixed list of four items, one reward-ad item and three coin-for-magic offers. onClick commits
 * the clicked item's transaction and reports how much magic it gained. Items are Serializable, so
 * the dialog can keep the last clicked one in its saved state.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.model.TransactionManager;
import com.talsaren.calvenex.solitaire.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MagicStoreViewModel extends AndroidViewModel {
    public final LiveData<Integer> coinCount;
    public final LiveData<Integer> magicCount;
    public final MutableLiveData<List<ItemViewObject>> shoppingList = new MutableLiveData<>();
    private final TransactionManager transactionManager;


    public MagicStoreViewModel(@NonNull Application application) {
        super(application);
        transactionManager = TransactionManager.getInstance(application);

        coinCount = transactionManager.getCoinCount();
        magicCount = transactionManager.getMagicCount();
        {
            // The order here is the row order: reward (1 magic), then 99 coins for 1, 499 for 6
            // and 899 for 12.
            shoppingList.setValue(Arrays.asList(new RewardItemViewObject(),
                    new CoinToMagicViewObject(R.drawable.ic_common_magic_yellow, 99, 1),
                    new CoinToMagicViewObject(R.drawable.ic_store_magic_6, 499, 6),
                    new CoinToMagicViewObject(R.drawable.ic_store_magic_12, 899, 12))
            );
        }
    }

    /**
     * Returns the item's gain when commit succeeds and null otherwise; the dialog treats null as
     * not enough coins. Example: the 899 item commits -899 coins and +12 magic, and the call
     * returns 12.
     */
    public Integer onClick(ItemViewObject itemViewObject) {
        TransactionManager.Transaction transaction = itemViewObject.getTransaction();
        if (transactionManager.commit(transaction)) {
            return itemViewObject.getGainMagicCount();
        }
        return null;
    }

    /**
     * Each item builds a fresh Transaction on demand, so only the plain fields are part of the
     * serialized form.
     */
    public abstract static class ItemViewObject implements Serializable {
        public abstract int getGainMagicCount();

        public abstract TransactionManager.Transaction getTransaction();
    }

    public static class RewardItemViewObject extends ItemViewObject {
        private static final int GAIN_MAGIC_COUNT = 1;

        /**
         * Private constructors mean items are created only in this class's own list.
         */
        private RewardItemViewObject() {
        }

        @Override
        public int getGainMagicCount() {
            return GAIN_MAGIC_COUNT;
        }

        @Override
        public TransactionManager.Transaction getTransaction() {
            // Overrides only the magic change; the coin change comes from Transaction's own
            // implementation.
            return new TransactionManager.Transaction() {
                @Override
                public int getMagicChange() {
                    return GAIN_MAGIC_COUNT;
                }
            };
        }
    }

    public static class CoinToMagicViewObject extends ItemViewObject {

        private final int magicResId;
        private final int consumeCoin;
        private final int gainMagic;

        private CoinToMagicViewObject(int magicResId, int consumeCoin, int gainMagic) {
            this.magicResId = magicResId;
            this.consumeCoin = consumeCoin;
            this.gainMagic = gainMagic;
        }

        public int getConsumeCoin() {
            return consumeCoin;
        }

        @Override
        public int getGainMagicCount() {
            return gainMagic;
        }

        public int getMagicResId() {
            return magicResId;
        }

        @Override
        public TransactionManager.Transaction getTransaction() {
            return new TransactionManager.Transaction() {
                @Override
                public int getCoinChange() {
                    // Negated so that the price is spent: a price of 499 becomes a coin change of
                    // -499.
                    return -consumeCoin;
                }

                @Override
                public int getMagicChange() {
                    return gainMagic;
                }
            };
        }
    }
}
