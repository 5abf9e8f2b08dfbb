package com.calvenex.game.solitaire.ui.daily.bonus;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.dailybonus.CoinReward;
import com.calvenex.game.solitaire.dailybonus.DailyBonus;
import com.calvenex.game.solitaire.dailybonus.DailyBonusProvider;
import com.calvenex.game.solitaire.dailybonus.DailyBonusStatus;
import com.calvenex.game.solitaire.dailybonus.GemReward;
import com.calvenex.game.solitaire.dailybonus.TimedBoostReward;
import com.calvenex.game.solitaire.event.EventCounter;
import com.calvenex.game.solitaire.livedata.SingleLiveEvent;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen state for the daily bonus dialog: the day list, the choice between a plain and an ad
 * reward, and the granted result. All LiveData here is written with setValue, so every write must
 * happen on the main thread.
 */
public class DailyBonusViewModel extends AndroidViewModel
{
    private final DailyBonusStatus session;
    private final Resources resources;
    private final DailyBonus repository;
    public final MutableLiveData<Step> stepState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> rewardAdLoaded = new MutableLiveData<>();
    public final MutableLiveData<List<DayItem>> bonusItems = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final SingleLiveEvent<Object> dismissEvent = new SingleLiveEvent<>(true);
    public final MutableLiveData<Boolean> resultPending = new MutableLiveData<>();
    public final MutableLiveData<Reward> resultReward = new MutableLiveData<>();
    public final SingleLiveEvent<Object> closeEvent = new SingleLiveEvent<>(true);
    /**
     * Bound to the main looper so the delayed doubled grant can call setValue legally.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When the status is null, loadDays is skipped, so bonusItems stays unset and loading stays
     * true.
     */
    public DailyBonusViewModel(Application application) {
        super(application);

        resources = application.getResources();
        rewardAdLoaded.setValue(false);

        repository = DailyBonusProvider.getInstance(application);

        session = repository.getStatus();

        // The close-click flag set by onCloseClicked is read here, so it also affects later
        // instances of this view model.
        boolean hasClicked = EventCounter.hasEvent("daily-bonus-click-close");

        if (session == null || session.canCheckIn() || hasClicked) {
            closeEvent.setValue(new Object());
        }

        stepState.setValue(Step.BONUS_LIST);
        loading.setValue(true);
        resultPending.setValue(false);

        if (session != null) {
            loadDays();
        }
    }

    /**
     * Builds one DayItem per reward, in order. Position i is shown as day i + 1.
     */
    private void loadDays() {
        int progress = session.getProgress();
        List<com.calvenex.game.solitaire.dailybonus.Reward> list = session.getRewards();
        List<DayItem> bonusItemList = new ArrayList<>(list.size());
        int size = list.size();

        for (int i = 0; i < size; i++) {
            bonusItemList.add(createDayItem(i, progress, size, list.get(i)));
        }

        bonusItems.setValue(bonusItemList);
    }

    private DayItem createDayItem(int index, int progress, int size, com.calvenex.game.solitaire.dailybonus.Reward reward) {
        String title = getApplication().getResources().getString(R.string.daily_bonus_day, index + 1);
        // Days before progress are locked. The day at progress is locked too while
        // session.canCheckIn() is true.
        boolean locked =  index < progress || index == progress && session.canCheckIn();
        int backgroundRes = getBackgroundRes(index, progress, size);
        String label = getDayLabel(index, progress, size, locked);
        boolean current = index == progress;
        int iconRes = getBonusIconRes(reward);
        String subtitle = formatBonusText(reward);

        // The same index == progress value fills both the today and current fields of DayItem.
        return new DayItem(title, locked, subtitle, iconRes, backgroundRes, label, current, index == progress);
    }

    /**
     * The last day gets the "final" background. Either variant switches to its "today" form when
     * index == progress.
     */
    private int getBackgroundRes(int index, int progress, int size) {
        if (index == size - 1) {
            return index == progress ? R.drawable.bg_daily_bonus_item_final_today : R.drawable.bg_daily_bonus_item_final;
        } else {
            return index == progress ? R.drawable.bg_daily_bonus_item_today : R.drawable.bg_daily_bonus_item;
        }
    }

    /**
     * Only coin, gem and 1x or 2x timed boost rewards map to an icon.
     */
    private int getBonusIconRes(com.calvenex.game.solitaire.dailybonus.Reward reward) {
        if (reward instanceof CoinReward) {
            return R.drawable.ic_daily_bonus_coin;
        } else if (reward instanceof GemReward) {
            return R.drawable.ic_daily_bonus_magic;
        } else if (reward instanceof TimedBoostReward){
            // The multiplier is compared with exact float equality, so only exactly 1.0f or 2.0f
            // match.
            if (((TimedBoostReward) reward).getMultiplier() == 1.0f) {
                return R.drawable.ic_daily_bonus_victory_1;
            } else if (((TimedBoostReward) reward).getMultiplier() == 2.0f) {
                return R.drawable.ic_daily_bonus_victory_2;
            }
        }

        // Any other reward type or multiplier ends up here and throws.
        throw new RuntimeException("unmatched bonus image, bonus: " + reward);
    }

    /**
     * Returns "today" only for an unlocked current day and "tomorrow" for the next one. Every
     * other day gets null, meaning no label.
     */
    private String getDayLabel(int index, int progress, int size, boolean locked) {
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
            // "%+d" always prints a sign, so 50 becomes "+50".
            return String.format(Locale.getDefault(), "%+d", ((CoinReward) reward).getAmount());
        } else if (reward instanceof GemReward) {
            return String.format(Locale.getDefault(), "%+d", ((GemReward) reward).getAmount());
        } else if (reward instanceof TimedBoostReward) {
            // The duration is in milliseconds, so 900000 ms fills the string with 15 (minutes).
            return resources.getString(R.string.daily_bonus_victory_format, ((TimedBoostReward) reward).getDuration() / DateUtils.MINUTE_IN_MILLIS);
        } else {
            throw new RuntimeException("unmatched bonus image, bonus: " + reward);
        }
    }

    /**
     * Only logs and records the close click; the dialog itself is closed through requestClose.
     */
    public void onCloseClicked() {
        FlurryEvents.logDailyBonusClaim(false, session.getProgress(), repository.getScheme());
        EventCounter.record("daily-bonus-click-close");
    }

    public void requestClose() {
        closeEvent.setValue(new Object());
    }

    /**
     * Logs the claim before the reward path is chosen, so both plain and ad paths are counted.
     */
    public void onClaimClicked() {
        FlurryEvents.logDailyBonusClaim(true, session.getProgress(), repository.getScheme());

        Boolean loaded = rewardAdLoaded.getValue();

        // rewardAdLoaded is set to false in the constructor, so null here means something wrote
        // null to it later.
        if (loaded == null) {
            throw new NullPointerException("reward ad load state == null");
        } else if (!session.isCurrentInstant() || !loaded) {
            grantStandardReward();
        } else {
            stepState.setValue(Step.SELECT);
        }
    }

    public void onSkipAdClicked() {
        grantStandardReward();
    }

    /**
     * On success, resultPending stays true for 1000 ms before the doubled reward is granted.
     */
    public void onRewardAdResult(boolean reward) {
        if (reward) {
            resultPending.setValue(true);
            handler.postDelayed(
                    this::grantDoubledReward,
                    1000
            );
        } else {
            loading.setValue(true);
        }
    }

    public void onAdDismissed() {
        dismissEvent.setValue(new Object());
        loading.setValue(false);
    }

    /**
     * Sets the result before switching to RESULT, so the result step can read resultReward as soon
     * as it appears.
     */
    private void grantStandardReward() {
        com.calvenex.game.solitaire.dailybonus.Reward bonus = session.getCurrentReward();

        resultReward.setValue(createReward(bonus, false));
        stepState.setValue(Step.RESULT);
        FlurryEvents.logDailyBonusSelect(session.getProgress(), repository.getScheme(), false);
        saveClaimed(false);
    }

    private void grantDoubledReward() {
        com.calvenex.game.solitaire.dailybonus.Reward bonus = session.getCurrentReward();

        resultReward.setValue(createReward(bonus, true));
        stepState.setValue(Step.RESULT);
        FlurryEvents.logDailyBonusSelect(session.getProgress(), repository.getScheme(), true);
        saveClaimed(true);
    }

    /**
     * Turns a reward from the dailybonus package into one of this screen's result models.
     */
    private Reward createReward(com.calvenex.game.solitaire.dailybonus.Reward bonus, boolean doubled) {
        if (bonus instanceof CoinReward) {
            return new ItemReward(R.drawable.ic_victory_coin_heap, R.drawable.ic_common_coin, ((CoinReward) bonus).getAmount(), doubled);
        } else if (bonus instanceof GemReward) {
            return new ItemReward(R.drawable.ic_daily_bonus_magic_heap, R.drawable.ic_common_magic_yellow_small, ((GemReward) bonus).getAmount(), doubled);
        } else if (bonus instanceof TimedBoostReward) {
            TimedBoostReward victory = (TimedBoostReward) bonus;
            // The cast applies to the multiplier before the * 100, so 2.0f gives 200 percent. A
            // duration of 1800000 ms gives 30 minutes.
            return new VictoryReward((int) victory.getMultiplier() * 100, (int) victory.getDuration() / 60000);
        } else {
            throw new RuntimeException("unknown bonus type: " + bonus);
        }
    }

    private void saveClaimed(boolean ad) {
        if (session.canCheckIn()) {
            return;
        }

        session.checkIn(ad);
    }

    public enum Step {
        BONUS_LIST, SELECT, RESULT
    }

    /**
     * Display model for one day cell; every value is fixed when the list is built.
     */
    public class DayItem {
        private final String title;
        private final boolean locked;
        private final String subtitle;
        private final int iconRes;
        private final int backgroundRes;
        private final String label;
        private final boolean today;
        private final boolean current;

        private DayItem(String title, boolean locked, String subtitle, int iconRes, int backgroundRes, String label, boolean today, boolean current) {
            this.title = title;
            this.locked = locked;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.label = label;
            this.today = today;
            this.current = current;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

        public boolean isLocked() {
            return locked;
        }

        public boolean isToday() {
            return today;
        }

        public boolean isCurrent() {
            return current;
        }
    }

    public abstract class Reward {
        private final boolean doubled;

        public Reward(boolean doubled) {
            this.doubled = doubled;
        }

        public boolean isDoubled() {
            return doubled;
        }
    }

    public class ItemReward extends Reward {
        private final int heapRes;
        private final int iconRes;
        private final int amount;

        public ItemReward(int heapRes, int iconRes, int amount, boolean doubled) {
            super(doubled);
            this.heapRes = heapRes;
            this.iconRes = iconRes;
            this.amount = amount;
        }

        public int getHeapRes() {
            return heapRes;
        }

        public int getAmount() {
            return amount;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Timed boost results are always built with doubled false.
     */
    public class VictoryReward extends Reward {
        private final int percent;
        private final int minutes;

        public VictoryReward(int percent, int minutes) {
            super(false);
            this.percent = percent;
            this.minutes = minutes;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getPercent() {
            return percent;
        }
    }
}
