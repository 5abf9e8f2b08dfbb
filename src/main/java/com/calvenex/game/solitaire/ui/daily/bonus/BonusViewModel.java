/*
 * Drives the daily bonus dialog. It reads the bonus status once at construction, turns its reward
 * list into display items, and moves the dialog through list, choice and result states using
 * LiveData fields the view observes. Claiming starts in onBonusButtonClick, which either grants
 * the plain reward at once or moves to SELECT. From SELECT, onPositiveClick asks for a reward ad
 * and setDoubleBonus receives its outcome. Both grant paths publish a result object before
 * switching state, log the choice, then check the session in. Closing goes through finishEvent,
 * which the constructor also fires when the status is null, today is already checked in, or the
 * close flag is set.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.dailybonus.CoinReward;
import com.calvenex.game.solitaire.dailybonus.DailyBonus;
import com.calvenex.game.solitaire.dailybonus.DailyBonusProvider;
import com.calvenex.game.solitaire.dailybonus.DailyBonusStatus;
import com.calvenex.game.solitaire.dailybonus.GemReward;
import com.calvenex.game.solitaire.dailybonus.TimedBoostReward;
import com.calvenex.game.solitaire.event.EventLog;
import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AndroidViewModel supplies the Application, which is used here for resources and for the bonus
 * provider.
 */
public class BonusViewModel extends AndroidViewModel
{
    /**
     * Read once in the constructor and possibly null. Every click handler and grant path
     * dereferences it without a null check.
     */
    private final DailyBonusStatus session;
    private final Resources resources;
    private final DailyBonus repository;
    public final MutableLiveData<BonusState> stateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> adResult = new MutableLiveData<>();
    public final MutableLiveData<List<BonusItem>> bonusItems = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enableButtons = new MutableLiveData<>();
    public final EventLiveData<Object> adRequest = new EventLiveData<>(true);
    public final MutableLiveData<Boolean> treasureOpen = new MutableLiveData<>();
    public final MutableLiveData<ResultVo> resultLiveData = new MutableLiveData<>();
    /** Kept as plain LiveData so a close set in the constructor reaches the dialog. */
    public final MutableLiveData<Object> finishEvent = new MutableLiveData<>();
    /**
     * Bound to the main looper so the delayed grant runs on the main thread, where
     * LiveData.setValue must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When the status is null, loadDays is skipped, so bonusItems stays unset.
     */
    public BonusViewModel(Application application) {
        super(application);

        resources = application.getResources();
        adResult.setValue(false);

        repository = DailyBonusProvider.getInstance(application);

        session = repository.getStatus();

        // The close-click flag set by onCloseClick is read here, so it also affects later
        // instances of this view model.
        boolean hasClicked = EventLog.hasOccurred("daily-bonus-click-close");

        // Firing finishEvent does not stop construction, so the state, button and treasure fields
        // below are still initialised.
        if (session == null || session.hasCheckedInToday() || hasClicked) {
            finishEvent.setValue(new Object());
        }

        stateLiveData.setValue(BonusState.BONUS_LIST);
        enableButtons.setValue(true);
        treasureOpen.setValue(false);

        if (session != null) {
            loadDays();
        }
    }

    /**
     * Builds one BonusItem per reward, in order. Position i is shown as day i + 1.
     */
    private void loadDays() {
        // progress is the index of the day to claim now. With progress 2, days 1 and 2 (indices 0
        // and 1) are past.
        int progress = session.getProgress();
        List<com.calvenex.game.solitaire.dailybonus.Reward> list = session.getRewards();
        List<BonusItem> bonusItemList = new ArrayList<>(list.size());
        int size = list.size();

        for (int i = 0; i < size; i++) {
            bonusItemList.add(createDayItem(i, progress, size, list.get(i)));
        }

        bonusItems.setValue(bonusItemList);
    }

    private BonusItem createDayItem(int index, int progress, int size, com.calvenex.game.solitaire.dailybonus.Reward reward) {
        String title = getApplication().getResources().getString(R.string.daily_bonus_day, index + 1);
        // Days before progress are locked. The day at progress is locked too while
        // session.hasCheckedInToday() is true.
        boolean locked =  index < progress || index == progress && session.hasCheckedInToday();
        int backgroundRes = getBackgroundRes(index, progress, size);
        String label = getDayLabel(index, progress, size, locked);
        boolean current = index == progress;
        int iconRes = getBonusIconRes(reward);
        String subtitle = formatBonusText(reward);

        // The same index == progress value fills both the today and current fields of BonusItem.
        return new BonusItem(title, locked, subtitle, iconRes, backgroundRes, label, current, index == progress);
    }

    private int getBackgroundRes(int index, int progress, int size) {
        // The last reward gets the final drawables. With 7 rewards and progress 6, index 6 uses
        // bg_daily_bonus_item_final_today; with progress 3 it uses bg_daily_bonus_item_final.
        if (index == size - 1) {
            return index == progress ? R.drawable.bg_daily_bonus_item_final_today : R.drawable.bg_daily_bonus_item_final;
        } else {
            return index == progress ? R.drawable.bg_daily_bonus_item_today : R.drawable.bg_daily_bonus_item;
        }
    }

    private int getBonusIconRes(com.calvenex.game.solitaire.dailybonus.Reward reward) {
        if (reward instanceof CoinReward) {
            return R.drawable.ic_daily_bonus_coin;
        } else if (reward instanceof GemReward) {
            return R.drawable.ic_daily_bonus_magic;
        } else if (reward instanceof TimedBoostReward){
            // Multipliers are compared exactly. Only 1.0f and 2.0f have icons; any other
            // multiplier or reward type reaches the exception below.
            if (((TimedBoostReward) reward).getMultiplier() == 1.0f) {
                return R.drawable.ic_daily_bonus_victory_1;
            } else if (((TimedBoostReward) reward).getMultiplier() == 2.0f) {
                return R.drawable.ic_daily_bonus_victory_2;
            }
        }

        throw new RuntimeException("unmatched bonus image, bonus: " + reward);
    }

    private String getDayLabel(int index, int progress, int size, boolean locked) {
        // Only the unlocked current day is labelled today. With progress 2 not yet claimed, index
        // 2 gets today and index 3 gets tomorrow. Once claimed, index 2 is locked and gets null,
        // while index 3 still gets tomorrow.
        if (index == progress && !locked) {
            return resources.getString(R.string.daily_bonus_today);
        } else if (index == progress + 1) {
            return resources.getString(R.string.daily_bonus_tomorrow);
        } else {
            return null;
        }
    }

    private String formatBonusText(com.calvenex.game.solitaire.dailybonus.Reward reward) {
        if (reward instanceof CoinReward) {
            // %+d always prints a sign, so an amount of 50 shows as +50.
            return String.format(Locale.getDefault(), "%+d", ((CoinReward) reward).getAmount());
        } else if (reward instanceof GemReward) {
            return String.format(Locale.getDefault(), "%+d", ((GemReward) reward).getAmount());
        } else if (reward instanceof TimedBoostReward) {
            // Duration is in milliseconds; dividing by MINUTE_IN_MILLIS truncates to whole
            // minutes, so 900000 ms shows as 15.
            return resources.getString(R.string.daily_bonus_victory_format, ((TimedBoostReward) reward).getDuration() / DateUtils.MINUTE_IN_MILLIS);
        } else {
            throw new RuntimeException("unmatched bonus image, bonus: " + reward);
        }
    }

    public void onCloseClick() {
        // Logs the claim as not taken, then sets the flag that later constructors read to close at
        // once.
        Flurry42.logDailyBonusClaim(false, session.getProgress(), repository.getScheme());
        EventLog.send("daily-bonus-click-close");
    }

    public void requestClose() {
        finishEvent.setValue(new Object());
    }

    public void onBonusButtonClick() {
        Flurry42.logDailyBonusClaim(true, session.getProgress(), repository.getScheme());

        Boolean loaded = adResult.getValue();

        // adResult is set to false in the constructor, so null here means something wrote
        // null to it later.
        if (loaded == null) {
            throw new NullPointerException("reward ad load state == null");
        } else if (!session.isCurrentInstant() || !loaded) {
            grantStandardReward();
        } else {
            stateLiveData.setValue(BonusState.SELECT);
        }
    }

    public void onNegativeClick() {
        // Declining the ad on the select screen grants the plain reward.
        grantStandardReward();
    }

    /**
     * On success, the treasure shows open for 1000 ms before the doubled reward is granted.
     */
    public void setDoubleBonus(boolean reward) {
        if (reward) {
            treasureOpen.setValue(true);
            handler.postDelayed(
                    this::grantDoubledReward,
                    1000
            );
        } else {
            // On failure nothing is granted and stateLiveData is left unchanged; only the buttons
            // are switched back on.
            enableButtons.setValue(true);
        }
    }

    /** Asks the select screen to show the reward ad; its outcome comes back to setDoubleBonus. */
    public void onPositiveClick() {
        adRequest.setValue(new Object());
    }

    public void onResultDone() {
        finishEvent.setValue(new Object());
    }

    /**
     * Sets the result before switching to RESULT, so the result step can read resultLiveData as soon
     * as it appears.
     */
    private void grantStandardReward() {
        // createReward picks the result type from the class of today's reward.
        com.calvenex.game.solitaire.dailybonus.Reward bonus = session.getCurrentReward();

        resultLiveData.setValue(createReward(bonus, false));
        stateLiveData.setValue(BonusState.RESULT);
        Flurry42.logDailyBonusSelect(session.getProgress(), repository.getScheme(), false);
        saveClaimed(false);
    }

    private void grantDoubledReward() {
        // Same steps as grantStandardReward with the doubled flag set; it runs from the handler
        // after the treasure delay.
        com.calvenex.game.solitaire.dailybonus.Reward bonus = session.getCurrentReward();

        resultLiveData.setValue(createReward(bonus, true));
        stateLiveData.setValue(BonusState.RESULT);
        Flurry42.logDailyBonusSelect(session.getProgress(), repository.getScheme(), true);
        saveClaimed(true);
    }

    private ResultVo createReward(com.calvenex.game.solitaire.dailybonus.Reward bonus, boolean doubled) {
        if (bonus instanceof CoinReward) {
            return new CommonResult(R.drawable.ic_victory_coin_heap, R.drawable.ic_common_coin, ((CoinReward) bonus).getAmount(), doubled);
        } else if (bonus instanceof GemReward) {
            return new CommonResult(R.drawable.ic_daily_bonus_magic_heap, R.drawable.ic_common_magic_yellow_small, ((GemReward) bonus).getAmount(), doubled);
        } else if (bonus instanceof TimedBoostReward) {
            TimedBoostReward victory = (TimedBoostReward) bonus;
            // The casts bind before the arithmetic. A multiplier of 2.0f gives 2 * 100 = 200
            // percent, and 900000 ms gives 15 minutes. The doubled argument is not passed on for
            // this type.
            return new VictoryResult((int) victory.getMultiplier() * 100, (int) victory.getDuration() / 60000);
        } else {
            throw new RuntimeException("unknown bonus type: " + bonus);
        }
    }

    private void saveClaimed(boolean ad) {
        // checkIn is only called while hasCheckedInToday() reports false. The ad flag tells the
        // session whether the doubled path was taken.
        if (session.hasCheckedInToday()) {
            return;
        }

        session.checkIn(ad);
    }

    /**
     * BONUS_LIST is set in the constructor, SELECT by onBonusButtonClick, and RESULT by either
     * grant path.
     */
    public enum BonusState {
        BONUS_LIST, SELECT, RESULT
    }

    /**
     * An inner class with a private constructor, so items are built only by createDayItem.
     * Accessor names differ from the fields: dayText returns the title, titleText returns the
     * today or tomorrow label (which may be null), and isMaskVisible returns the locked flag.
     * isGlowVisible and isHighlighted return the today and current flags, which createDayItem sets
     * to the same value.
     */
    public class BonusItem {
        private final String title;
        private final boolean locked;
        private final String subtitle;
        private final int iconRes;
        private final int backgroundRes;
        private final String label;
        private final boolean today;
        private final boolean current;

        private BonusItem(String title, boolean locked, String subtitle, int iconRes, int backgroundRes, String label, boolean today, boolean current) {
            this.title = title;
            this.locked = locked;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.label = label;
            this.today = today;
            this.current = current;
        }

        public int backgroundRes() {
            return backgroundRes;
        }

        public String dayText() {
            return title;
        }

        public String bonusText() {
            return subtitle;
        }

        public int iconRes() {
            return iconRes;
        }

        public String titleText() {
            return label;
        }

        public boolean isMaskVisible() {
            return locked;
        }

        public boolean isGlowVisible() {
            return today;
        }

        public boolean isHighlighted() {
            return current;
        }
    }

    /**
     * Published to resultLiveData before the RESULT state. createReward chooses between
     * CommonResult and VictoryResult based on the reward's class.
     */
    public abstract class ResultVo {
        private final boolean doubled;

        public ResultVo(boolean doubled) {
            this.doubled = doubled;
        }

        public boolean isDouble() {
            return doubled;
        }
    }

    /**
     * Holds the coin or gem amount exactly as the reward gives it. isDouble tells the view which
     * path produced it; the amount is not multiplied here.
     */
    public class CommonResult extends ResultVo {
        private final int heapRes;
        private final int iconRes;
        private final int amount;

        public CommonResult(int heapRes, int iconRes, int amount, boolean doubled) {
            super(doubled);
            this.heapRes = heapRes;
            this.iconRes = iconRes;
            this.amount = amount;
        }

        public int bigIconRes() {
            return heapRes;
        }

        public int bonusCount() {
            return amount;
        }

        public int smallIconRes() {
            return iconRes;
        }
    }

    public class VictoryResult extends ResultVo {
        private final int percent;
        private final int minutes;

        public VictoryResult(int percent, int minutes) {
            // Always passes false, so isDouble() is false for every timed boost result.
            super(false);
            this.percent = percent;
            this.minutes = minutes;
        }

        public int minutes() {
            return minutes;
        }

        public int percent() {
            return percent;
        }
    }
}
