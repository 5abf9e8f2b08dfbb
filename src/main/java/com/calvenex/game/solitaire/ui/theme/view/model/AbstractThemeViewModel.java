/*
 * Drives a theme picker for one kind of item. It publishes the item list as LiveData and turns
 * each click into either a selection with a tick animation, a purchase confirmation, a reward-ad
 * offer, or a not-enough-coins event. Subclasses supply the list, the selected item, per-click
 * bookkeeping and what selecting means. Purchase takes two calls: clickItem stores the item in
 * purchaseConfirmData, and onPurchaseConfirmResult later buys and selects it. The reward path runs
 * from eventShowRewardAd through onRewardAdResult, which starts the coin animation, to
 * onAnimateAddCoinResult, which commits the coins.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.NoDoubleClickUtil;

import java.util.List;
import java.util.Objects;

public abstract class AbstractThemeViewModel<ITEM extends AbstractThemeViewModel.Item> extends AndroidViewModel {

    /**
     * Coins per watched reward ad. The same value is sent to the view with the ad offer and the
     * coin animation, and it is the transaction's coin change.
     */
    private static final int REWARD_COIN = 60;

    private final MutableLiveData<List<ITEM>> itemList = new MutableLiveData<>();

    private final EventLiveData<ITEM> animateTickEvent = new EventLiveData<>();

    /**
     * Holds the item awaiting purchase confirmation until onPurchaseConfirmResult reads it back.
     */
    private final MutableLiveData<ITEM> purchaseConfirmData = new MutableLiveData<>();
    private final EventLiveData<ITEM> purchaseConfirmEvent = new EventLiveData<>(true);
    private final EventLiveData<ITEM> purchaseSuccessEvent = new EventLiveData<>(true);

    private final EventLiveData<Integer> showRewardAdEvent = new EventLiveData<>(true);

    private final EventLiveData<Integer> animateAddCoinEvent = new EventLiveData<>(true);

    private final EventLiveData<ITEM> noEnoughCoinEvent = new EventLiveData<>(true);

    private final TransactionManager transactionManager;
    private final RewardAdHelper rewardAdHelper;

    public AbstractThemeViewModel(@NonNull Application application) {
        super(application);
        this.transactionManager = TransactionManager.getInstance(application);
        this.rewardAdHelper = RewardAdHelper.getInstance();
    }

    /**
     * @param item 选中的item
     * @return 是否应该展示"选中"的动画
     */
    protected abstract boolean onSelectItem(ITEM item);

    protected abstract ITEM getSelectItem();

    protected abstract List<ITEM> getItemList();

    protected abstract void onClickItem(ITEM item);

    private void selectItem(ITEM item) {
        // The subclass updates its selection first, so the list rebuild and getSelectItem below
        // see the new choice.
        boolean shouldAnimate = onSelectItem(item);
        updateItemList(shouldAnimate);
    }

    private void updateItemList(boolean animate) {
        // The list is rebuilt from the subclass on every update, never patched.
        itemList.setValue(getItemList());
        if (animate) {
            // Read after the rebuild, because subclasses may set their selected VO while building
            // the list.
            ITEM selectItem = getSelectItem();
            animateTickEvent.setValue(selectItem);
        }
    }

    protected final void requestUpdateItemList(boolean animate) {
        updateItemList(animate);
    }

    public final void clickItem(ITEM item) {
        // A click inside the double-click window is dropped entirely, including the subclass hook.
        if (NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        // Runs for locked and unlocked items alike, so an item's red dot clears even when it is
        // not bought.
        onClickItem(item);

        if (item.isLock()) {
            int price = item.getPrice();
            Integer balance = transactionManager.getCoinCount().getValue();
            // Throws if the coin-count LiveData has no value yet.
            Objects.requireNonNull(balance, "balance == null");
            // Example: price 100 with balance 100 asks for confirmation. Balance 40 with a loaded
            // ad offers 60 coins, and with no ad loaded it reports not enough coins.
            if (balance >= price) {
                purchaseConfirmData.setValue(item);
                purchaseConfirmEvent.setValue(item);
            } else if (rewardAdHelper.isLoaded()) {
                showRewardAdEvent.setValue(REWARD_COIN);
            } else {
                noEnoughCoinEvent.setValue(item);
            }
            // Refreshes the list without animation so changes made by onClickItem show while the
            // selection stays the same.
            updateItemList(false);
        } else {
            selectItem(item);
        }
    }

    public final LiveData<List<ITEM>> listItem() {
        return itemList;
    }

    public LiveData<ITEM> eventAnimateSelect() {
        return animateTickEvent;
    }

    public final LiveData<ITEM> eventPurchaseConfirm() {
        return purchaseConfirmEvent;
    }

    public final LiveData<Integer> eventShowRewardAd() {
        return showRewardAdEvent;
    }

    public final LiveData<Integer> eventAnimateAddCoin() {
        return animateAddCoinEvent;
    }

    public final LiveData<ITEM> eventPurchaseSuccess() {
        return purchaseSuccessEvent;
    }

    public final LiveData<ITEM> eventNoEnoughCoin() {
        return noEnoughCoinEvent;
    }

    public final void onRewardAdResult(boolean result) {
        // A failed or skipped ad grants nothing and starts no animation.
        if (!result) {
            return;
        }

        Flurry49.logThemeWatchVideoDone();

        animateAddCoinEvent.setValue(REWARD_COIN);
    }

    /**
     * Called once the view's coin animation ends. The balance actually changes here, after the
     * animation.
     */
    public final void onAnimateAddCoinResult() {
        TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
            @Override
            public int getCoinChange() {
                return REWARD_COIN;
            }
        };

        transactionManager.commit(transaction);
    }

    public final void onPurchaseConfirmResult(boolean result) {
        // A prior clickItem must have stored an affordable locked item, otherwise this throws,
        // even when the result is false.
        ITEM item = purchaseConfirmData.getValue();
        if (item == null) {
            throw new RuntimeException("purchase card face == null");
        }

        if (!result) {
            return;
        }

        ImageResourceManager.Image image = item.getImage();
        // If purchase returns false, nothing is logged or selected and no success event fires.
        boolean purchaseResult = image.purchase();

        if (!purchaseResult) {
            return;
        }

        // The second argument is true when the install version is 32 or later.
        Flurry42.logUnlockTheme(image, AppVersion.getInstallVersion() >= 32);
        // Selection happens before the success event, so the rebuilt list already shows the bought
        // item.
        selectItem(item);

        purchaseSuccessEvent.setValue(item);
    }

    public interface Item<IMG extends ImageResourceManager.Image> {
        int getPrice();

        boolean isLock();

        IMG getImage();
    }
}
