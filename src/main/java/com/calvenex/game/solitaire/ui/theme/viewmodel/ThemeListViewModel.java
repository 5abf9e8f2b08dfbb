/*
 * Shared base for the theme pickers. Subclasses supply the item list, the current item, how a
 * click clears an item's new mark, and how an unpaid item is selected. This class handles clicks,
 * coin checks and purchase confirmation, and exposes the results as LiveData. Unpaid items go to
 * tryUnlock, while paid ones are checked against the coin balance to request a purchase, offer
 * coins, or report the item as locked.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.ads.RewardAdManager;
import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.analytics.FlurryMiscEvents;
import com.calvenex.game.solitaire.image.ImageRepository.ImageItem;
import com.calvenex.game.solitaire.livedata.SingleLiveEvent;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.util.AppInfo;
import com.calvenex.game.solitaire.util.ClickGuard;

import java.util.List;

public abstract class ThemeListViewModel<ITEM extends ThemeListViewModel.ThemeItem> extends AndroidViewModel {

    private final MutableLiveData<List<ITEM>> items = new MutableLiveData<>();

    private final SingleLiveEvent<ITEM> selectedEvent = new SingleLiveEvent<>();

    /**
     * Holds the paid item awaiting confirmPurchase; it is not cleared afterwards.
     */
    private final MutableLiveData<ITEM> purchaseRequest = new MutableLiveData<>();

    private final SingleLiveEvent<ITEM> unlockedEvent = new SingleLiveEvent<>(true);
    private final SingleLiveEvent<ITEM> purchasedEvent = new SingleLiveEvent<>(true);
    private final SingleLiveEvent<Integer> balanceEvent = new SingleLiveEvent<>(true);
    private final SingleLiveEvent<Integer> rewardEvent = new SingleLiveEvent<>(true);
    private final SingleLiveEvent<ITEM> lockedEvent = new SingleLiveEvent<>(true);

    private final TransactionManager balanceStore;
    private final RewardAdManager settings;

    public ThemeListViewModel(Application application) {
        super(application);
        balanceStore = TransactionManager.getInstance(application);
        settings = RewardAdManager.getInstance();
    }

    /**
     * Rebuilds the list from the subclass; the current item is emitted only on request, so plain
     * refreshes do not look like a new selection.
     */
    private void publishItems(boolean notifySelection) {
        items.setValue(loadItems());
        if (notifySelection) {
            selectedEvent.setValue(getCurrentItem());
        }
    }

    protected abstract List<ITEM> loadItems();

    public final void onItemClicked(ITEM item) {
        // A fast click is dropped before any state changes.
        if (ClickGuard.isFastClick()) return;
        applySelection(item);
        if (!item.isPaid()) {
            publishItem(item);
            return;
        }

        // The balance LiveData must already hold a value; a null here throws.
        Integer balance = balanceStore.getCoinCount().getValue();
        //noinspection ConstantConditions
        if (balance == null) throw new NullPointerException("balance == null");
        int cost = item.getCost();
        // Balance 100 against cost 60 records the purchase request and emits unlocked. Balance 50
        // instead emits 60 on balanceEvent if a reward ad is ready, and otherwise emits the item
        // as locked.
        if (balance >= cost) {
            purchaseRequest.setValue(item);
            unlockedEvent.setValue(item);
        } else if (settings.isReady()) {
            balanceEvent.setValue(60);
        } else {
            lockedEvent.setValue(item);
        }

        // Rebuilt without a selection notice, since a paid click does not change the selection
        // yet.
        publishItems(false);
    }

    protected final void refresh(boolean notifySelection) {
        publishItems(notifySelection);
    }

    protected abstract ITEM getCurrentItem();

    protected abstract void applySelection(ITEM item);

    public LiveData<ITEM> getSelectedEvent() {
        return selectedEvent;
    }

    public final LiveData<ITEM> getLockedEvent() {
        return lockedEvent;
    }

    public final LiveData<ITEM> getUnlockedEvent() {
        return unlockedEvent;
    }

    public final LiveData<ITEM> getPurchasedEvent() {
        return purchasedEvent;
    }

    public final LiveData<Integer> getBalanceEvent() {
        return balanceEvent;
    }

    /**
     * ==== DATA ====
     */
    public final LiveData<List<ITEM>> getItems() {
        return items;
    }

    public final void registerCostProvider() {
        balanceStore.commit(new TransactionManager.Transaction() {
            @Override
            public int getCoinChange() {
                return 60;
            }
        });
    }

    public final LiveData<Integer> getRewardEvent() {
        return rewardEvent;
    }

    protected abstract boolean tryUnlock(ITEM item);

    private void publishItem(ITEM current) {
        // The subclass's answer decides whether the rebuilt list also emits the current item.
        boolean needNotifySelection = tryUnlock(current);
        publishItems(needNotifySelection);
    }

    public final void onRewardEarned(boolean earned) {
        if (!earned) return;
        FlurryMiscEvents.logThemeVideoPlayout();
        rewardEvent.setValue(60);
    }

    public final void confirmPurchase(boolean purchased) {
        // Requires an earlier paid click to have set purchaseRequest; otherwise this throws even
        // when purchased is false.
        ITEM item = purchaseRequest.getValue();
        if (item == null) {
            throw new RuntimeException("purchase card face == null");
        }

        if (!purchased) return;

        // built in test
        ImageItem image = item.getImage();
        // Items whose image is not built in stop here, with no selection and no purchasedEvent.
        if (!image.isBuiltIn()) return;

        boolean openedAboveLimit = AppInfo.getVersionCode() >= 32;
        FlurryEvents.logThemeUnlock(image, openedAboveLimit);

        // Selects the item through tryUnlock and republishes before purchasedEvent fires.
        publishItem(item);
        purchasedEvent.setValue(item);
    }

    public interface ThemeItem<IMG extends ImageItem> {

        int getCost();

        IMG getImage();

        boolean isPaid();
    }

}
