/*
 * Backs a theme picker screen with three tabs and a coin balance. select marks the chosen tab's
 * red point helper as browsed, then publishes one TabState per tab and the chosen Content.
 * Construction selects CARD_FACE and records whether RewardAdHelper has an ad loaded, and that
 * flag gates the add-coin dialog event that clickCoinCountView raises. A rewarded ad result fires
 * animateAddCoinEvent with 60 coins. The coins reach TransactionManager only when
 * onAnimateAddCoinResult is called later, so the balance from getCoinCount changes after that
 * animation step, not at the moment of the reward.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.theme.red.point.RedPointHelper;
import com.calvenex.game.solitaire.ui.theme.red.point.ThemeRedPointFactory;
import com.calvenex.game.solitaire.util.NoDoubleClickUtil;

public class ThemeViewModel extends AndroidViewModel {
    /**
     * Immutable snapshot of one tab; select builds a new instance for every tab on each call, so
     * observers always get a fresh object.
     */
    public class TabState {
        private final boolean isSelected;
        private final boolean isRedPointVisible;

        TabState(boolean isSelected, boolean isRedPointVisible) {
            this.isSelected = isSelected;
            this.isRedPointVisible = isRedPointVisible;
        }

        public boolean isRedPointVisible() {
            return isRedPointVisible;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    public enum Content {
        CARD_FACE,
        CARD_BACK,
        BACKGROUND
    }

    /**
     * The same amount feeds the dialog event, the animation event and the committed transaction,
     * so changing it keeps all three in step.
     */
    private static final int REWARD_COIN = 60;
    private final EventLiveData<Integer> animateAddCoinEvent;
    private final MutableLiveData<TabState> backgroundTabState;
    private final RedPointHelper backgroundRedPointHelper;
    private final MutableLiveData<TabState> cardBackTabState;
    private final RedPointHelper cardBackRedPointHelper;
    private final MutableLiveData<TabState> cardFaceTabState;
    private final RedPointHelper cardFaceRedPointHelper;
    private final MutableLiveData<Content> content;
    private final MutableLiveData<Boolean> showAddCoinButton;
    private final EventLiveData<Integer> showAddCoinDialogEvent;
    private final TransactionManager transactionManager;

    public ThemeViewModel(@NonNull Application application) {
        super(application);
        cardFaceTabState = new MutableLiveData<>();
        cardBackTabState = new MutableLiveData<>();
        backgroundTabState = new MutableLiveData<>();
        content = new MutableLiveData<>();
        showAddCoinButton = new MutableLiveData<>();
        showAddCoinDialogEvent = new EventLiveData<>(true);
        animateAddCoinEvent = new EventLiveData<>(true);
        cardFaceRedPointHelper = ThemeRedPointFactory.getCardFaceHelper();
        cardBackRedPointHelper = ThemeRedPointFactory.getCardBackHelper();
        backgroundRedPointHelper = ThemeRedPointFactory.getBackgroundHelper();
        transactionManager = TransactionManager.getInstance(application);
        initialize();
    }

    /**
     * Runs from the constructor, so the LiveData fields already hold values when observers attach;
     * the ad-loaded flag is read once here and is not refreshed by this class.
     */
    private void initialize() {
        select(Content.CARD_FACE);
        showAddCoinButton.setValue(RewardAdHelper.getInstance().isLoaded());
    }

    /**
     * Rapid repeat taps are dropped by NoDoubleClickUtil; otherwise the add-coin dialog is
     * requested only when an ad was loaded at construction.
     */
    public void clickCoinCountView() {
        if (NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        // Unboxed directly, relying on initialize having set a value during construction.
        if (showAddCoinButton.getValue()) {
            showAddCoinDialogEvent.setValue(REWARD_COIN);
        }
    }

    public EventLiveData<Integer> eventAnimateAddCoin() {
        return animateAddCoinEvent;
    }

    public EventLiveData<Integer> eventShowGetCoinDialog() {
        return showAddCoinDialogEvent;
    }

    public LiveData<TabState> getBackgroundTabState() {
        return backgroundTabState;
    }

    public LiveData<TabState> getCardBackTabState() {
        return cardBackTabState;
    }

    public LiveData<TabState> getCardFaceTabState() {
        return cardFaceTabState;
    }

    public LiveData<Integer> getCoinCount() {
        return transactionManager.getCoinCount();
    }

    public LiveData<Content> getContent() {
        return content;
    }

    /**
     * Returned as MutableLiveData, unlike the other getters, so callers can change the button
     * state directly.
     */
    public MutableLiveData<Boolean> getShowAddCoinButton() {
        return showAddCoinButton;
    }

    /**
     * Builds a one-off transaction whose coin change is REWARD_COIN (60) and commits it; each call
     * adds another 60, so it has to run once per reward.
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

    /**
     * A false result does nothing. A true result reports through Flurry49 and emits 60 on
     * animateAddCoinEvent, leaving the coin commit to onAnimateAddCoinResult.
     */
    public final void onRewardAdResult(boolean isRewarded) {
        if (!isRewarded) {
            return;
        }
        Flurry49.logThemeWatchVideoDone();
        animateAddCoinEvent.setValue(REWARD_COIN);
    }

    /**
     * The selected helper's browse runs before the hasNew reads below, so any change browse makes
     * to that red point shows in this same update; for example, select(CARD_BACK) publishes the
     * selected flags false, true and false.
     */
    public void select(@NonNull Content content) {
        switch (content) {
            case CARD_FACE: {
                cardFaceRedPointHelper.browse();
                break;
            }
            case CARD_BACK: {
                cardBackRedPointHelper.browse();
                break;
            }
            case BACKGROUND: {
                backgroundRedPointHelper.browse();
                break;
            }
            default: {
                break;
            }
        }
        cardFaceTabState.setValue(new TabState(content.equals(Content.CARD_FACE), cardFaceRedPointHelper.hasNew()));
        cardBackTabState.setValue(new TabState(content.equals(Content.CARD_BACK), cardBackRedPointHelper.hasNew()));
        backgroundTabState.setValue(new TabState(content.equals(Content.BACKGROUND), backgroundRedPointHelper.hasNew()));
        // Content is set last, after all three tab states, so an observer of content sees tab
        // states that are already updated.
        this.content.setValue(content);
    }
}
