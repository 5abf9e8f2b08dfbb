/*
 * Drives the theme screen's tab bar and coin controls. Selecting a tab clears that kind's
 * tab-level new flag and republishes a state for all three tabs. Each state pairs whether it is
 * the chosen tab with whether its store still has new items. The constructor selects the card-face
 * tab and records whether a reward ad is ready. Reward clicks and earned rewards emit 60 on
 * separate events, and registerCostProvider commits a transaction whose coin change is 60.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.ads.RewardAdManager;
import com.calvenex.game.solitaire.analytics.FlurryMiscEvents;
import com.calvenex.game.solitaire.livedata.SingleLiveEvent;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStore;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStores;
import com.calvenex.game.solitaire.util.ClickGuard;

/**
 * Model for tabs: card faces, card backs, backgrounds
 */
public class ThemeViewModel extends AndroidViewModel {

    /**
     * These are the same shared store instances the list view models get from NewCardStores, so
     * flags cleared here show there.
     */
    private final NewCardStore cardFaceStore;
    private final NewCardStore cardBackStore;
    private final NewCardStore backgroundStore;
    private final TransactionManager wallet;
    private final MutableLiveData<ThemeSelection> cardFaceSelection = new MutableLiveData<>();
    private final MutableLiveData<ThemeSelection> cardBackSelection = new MutableLiveData<>();
    private final MutableLiveData<ThemeSelection> backgroundSelection = new MutableLiveData<>();
    private final MutableLiveData<ThemeKind> selectedKind = new MutableLiveData<>();
    /**
     * Set once in initialize; later changes come only through the mutable LiveData returned by
     * getRewardReady.
     */
    private final MutableLiveData<Boolean> rewardReady = new MutableLiveData<>();
    private final SingleLiveEvent<Integer> rewardEvent = new SingleLiveEvent<>(true);
    private final SingleLiveEvent<Integer> coinsEvent = new SingleLiveEvent<>(true);

    public ThemeViewModel(Application application) {
        super(application);
        wallet = TransactionManager.getInstance(application);
        cardFaceStore = NewCardStores.cardFace();
        cardBackStore = NewCardStores.cardBack();
        backgroundStore = NewCardStores.background();
        initialize();
    }

    private void initialize() {
        select(ThemeKind.CARD_FACE);
        rewardReady.setValue(RewardAdManager.getInstance().isReady());
    }

    public void select(ThemeKind kind) {
        switch (kind) {
            case CARD_FACE:
                // Cleared before the states below are built, so the chosen tab always reports no
                // new items while the others keep theirs.
                cardFaceStore.clearNewCards();
                break;
            case CARD_BACK:
                cardBackStore.clearNewCards();
                break;
            case BACKGROUND:
                backgroundStore.clearNewCards();
                break;
        }

        // Selecting CARD_BACK when only faces are flagged gives faces (not selected, new), backs
        // (selected, not new) and backgrounds (not selected, not new).
        cardFaceSelection.setValue(new ThemeSelection(kind.equals(ThemeKind.CARD_FACE), cardFaceStore.hasNewCards()));
        cardBackSelection.setValue(new ThemeSelection(kind.equals(ThemeKind.CARD_BACK), cardBackStore.hasNewCards()));
        backgroundSelection.setValue(new ThemeSelection(kind.equals(ThemeKind.BACKGROUND), backgroundStore.hasNewCards()));
        // Set last, so observers of the kind see tab states that are already updated.
        selectedKind.setValue(kind);
    }

    public void onRewardClick() {
        if (ClickGuard.isFastClick()) return;
        // Reads the recorded readiness; unboxing throws if the value was ever set to null.
        Boolean reward = rewardReady.getValue();
        //noinspection ConstantConditions
        if (reward) rewardEvent.setValue(60);
    }

    public SingleLiveEvent<Integer> getCoinsEvent() {
        return coinsEvent;
    }

    /**
     * ==== STATE ====
     */
    public enum ThemeKind {
        CARD_FACE, CARD_BACK, BACKGROUND
    }

    public class ThemeSelection {

        private final boolean selected;
        private final boolean hasNew;

        ThemeSelection(boolean selected, boolean hasNew) {
            this.selected = selected;
            this.hasNew = hasNew;
        }

        public boolean hasNew() {
            return hasNew;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * ==== DATA ====
     */
    public SingleLiveEvent<Integer> getRewardEvent() {
        return rewardEvent;
    }

    public LiveData<ThemeSelection> getBackgroundSelection() {
        return backgroundSelection;
    }

    public LiveData<ThemeSelection> getCardBackSelection() {
        return cardBackSelection;
    }

    public LiveData<ThemeSelection> getCardFaceSelection() {
        return cardFaceSelection;
    }

    public LiveData<Integer> getBalance() {
        return wallet.getCoinCount();
    }

    public LiveData<ThemeKind> getSelectedKind() {
        return selectedKind;
    }

    public MutableLiveData<Boolean> getRewardReady() {
        return rewardReady;
    }

    public final void registerCostProvider() {
        wallet.commit(new TransactionManager.Transaction() {
            @Override
            public int getCoinChange() {
                return 60;
            }
        });
    }

    public final void onRewardEarned(boolean earned) {
        // Does nothing when no reward was earned; otherwise it logs the playout and emits 60 on
        // coinsEvent, not rewardEvent.
        if (!earned) return;
        FlurryMiscEvents.logThemeVideoPlayout();
        coinsEvent.setValue(60);
    }

}
