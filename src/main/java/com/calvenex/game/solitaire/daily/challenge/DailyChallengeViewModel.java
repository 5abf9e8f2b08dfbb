/*
 * Drives the daily-challenge calendar screen. It builds a month grid of day cells, picks a
 * selected day, and publishes the year and month text, button states, month challenge counts and a
 * medal through LiveData. init records the challenge in progress and shows its month (or today's).
 * update then recomputes every published value, and nextMonth, preMonth and a day cell's onClick
 * call update again. While the completion animation runs, every user action is ignored until
 * animFinish calls stashDaily(false) and refreshes with the challenging date selected. newGame and
 * cancel report the result through finishEvent.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

public class DailyChallengeViewModel extends AndroidViewModel {

    private static final Object                                              EVENT = new Object();
    /**
     * Date of the challenge in progress as passed to init; may be null, in which case the calendar
     * opens on now's month.
     */
    private              LocalDate                                           challengingDate;
    /**
     * Month currently displayed; set at the start of update and read by onClick, animFinish and
     * the month buttons.
     */
    private              YearMonth                                           currentYearMonth;
    /**
     * Today, but never earlier than 2019-11-01; days after it are disabled and its month is the
     * last one nextMonth can reach.
     */
    private LocalDate                                                        now;
    private final DailyChallengeRepository                                   repository;
    private final MutableLiveData<Integer>                                   totalChallengeCount         = new MutableLiveData<>();
    private final MutableLiveData<Integer>                                   monthChallengeCount         = new MutableLiveData<>();
    private final MutableLiveData<Integer>                                   monthMaxChallengeCount      = new MutableLiveData<>();
    private final MutableLiveData<DailyChallengeReward>                      medal                       = new MutableLiveData<>();
    private final MutableLiveData<LocalDate>                                 selectedDate                = new MutableLiveData<>();
    private final MutableLiveData<NormalDayOfMonth>                          selectedDayOfMonth          = new MutableLiveData<>();
    private final MutableLiveData<String>                                    yearText                    = new MutableLiveData<>();
    private final MutableLiveData<String>                                    monthText                   = new MutableLiveData<>();
    private final MutableLiveData<List<DayOfMonth>>                          dayOfMonthList              = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                                   preMonthButtonEnable        = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                                   nextMonthButtonEnable       = new MutableLiveData<>();
    private final MutableLiveData<Boolean>                                   newGameButtonEnable         = new MutableLiveData<>();
    /**
     * True from the moment init starts the animation until animFinish runs; while set, cancel,
     * newGame, the month buttons and day clicks all return early.
     */
    private               boolean                                             isAnimStarted;
    /**
     * One shared blank cell instance, used for every leading padding slot in the grid.
     */
    private static final  DayOfMonth                                          EMPTY_DAY_OF_MONTH          = new EmptyDayOfMonth();
    private final         EventLiveData<ChallengeState>                       animEvent                   = new EventLiveData<>(true);
    /**
     * Carries the selected date on newGame, or LocalDate.MIN on cancel to mean no date was chosen.
     */
    private final         EventLiveData<LocalDate>                      finishEvent                 = new EventLiveData<>(true);

    /**
     * Picks the day to highlight: an explicit selection always wins; otherwise the in-progress
     * challenge date, but only when it falls in the displayed month; otherwise the latest unplayed
     * day. Example: showing 2019-12 with a challenge dated 2019-11-05 falls through to the
     * unplayed-day search.
     */
    private static LocalDate decideSelectedDate(
            Map<LocalDate, DailyChallengeDate> challenges,
            int year, int month, LocalDate selectedDate,
            LocalDate now, LocalDate challengeDate
    ) {
        if (selectedDate != null) {
            return selectedDate;
        } else {
            boolean isThisMonth = now.getYear() == year && now.getMonthValue() == month;
            if (challengeDate == null) {
                //如果没有挑战进行，选择最近没挑战的
                return findRecentlyNoChallengeDate(isThisMonth, year, month, now, challenges);
            } else {
                //如果有挑战进行，则选择挑战中日期
                boolean isThisMonthChallenge = year == challengeDate.getYear() && month == challengeDate.getMonthValue();
                if (isThisMonthChallenge) {
                    return challengeDate;
                }
                return findRecentlyNoChallengeDate(isThisMonth, year, month, now, challenges);
            }
        }
    }

    /**
     * Searches backward from today when showing the current month, otherwise from the month's last
     * day. If every day back to the 1st is played, it returns that starting day rather than null,
     * so the result is never null.
     */
    private static LocalDate findRecentlyNoChallengeDate(
            boolean isThisMonth,
            int year, int month, LocalDate now,
            Map<LocalDate, DailyChallengeDate> challenges
    ) {
        if (isThisMonth) {
            LocalDate recent = findRecentlyNoChallengeDate(now, challenges);
            return recent != null ? recent : now;
        } else {
            // Example: year 2020, month 2 gives 2020-02-29, since lengthOfMonth accounts for leap
            // years.
            LocalDate end = LocalDate.of(year, month, YearMonth.of(year, month).lengthOfMonth());
            LocalDate recent = findRecentlyNoChallengeDate(end, challenges);
            return recent != null ? recent : end;
        }
    }


    public DailyChallengeViewModel(@NonNull Application application) {
        super(application);
        /*如果当前时间是2019.11月之前，就定位到2019.11*/
        now = LocalDate.now();
        // Clamps any date before November 2019 up to 2019-11-01, the earliest month the calendar
        // offers.
        if (now.getYear() < 2019 || (now.getYear() == 2019 && now.getMonthValue() < 11)) {
            now = LocalDate.parse("2019-11-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        }
        repository = DailyChallengeRepositoryProvider.getRepository();
        // Read once here; update refreshes the month counts but not this total.
        totalChallengeCount.setValue(repository.getTotalChallengeCount());
    }

    /**
     * Builds one cell per day of the month, then pads the front with blanks so day 1 sits under
     * its weekday in a Sunday-first grid.
     */
    @NonNull
    private List<DayOfMonth> getCalendar(
            Map<LocalDate, DailyChallengeDate> challenges,
            int year, int month, LocalDate selectedDate
    ) {
        YearMonth yearMonth = YearMonth.of(year, month);
        int lengthOfMonth = yearMonth.lengthOfMonth();
        List<DayOfMonth> dayOfMonthList = new ArrayList<>();

        for (int i = 1; i <= lengthOfMonth; i++) {
            LocalDate thisDay = LocalDate.of(year, month, i);
            boolean isSelectedDay = thisDay.equals(selectedDate);
            // Days after the clamped now are disabled, so future days appear but are not playable.
            boolean isEnabled = !thisDay.isAfter(now);
            DailyChallengeDate challengingFlag = challenges.get(thisDay);
            // A day missing from the map is unplayed; otherwise its isSameDay flag chooses between
            // the two played states.
            ChallengeState state = challengingFlag == null ? ChallengeState.NONE : (challengingFlag.isSameDay() ? ChallengeState.SAME_DAY_CHALLENGED : ChallengeState.CHALLENGED);
            NormalDayOfMonth day = new NormalDayOfMonth(thisDay, isSelectedDay, isEnabled, state);
            dayOfMonthList.add(day);
        }
        LocalDate date = LocalDate.of(year, month, 1);
        // getValue runs Monday=1 to Sunday=7, so the modulo maps Sunday to 0 and Monday to 1.
        // Example: 2019-11-01 is a Friday, value 5, so five blanks precede it.
        int firstIndex = date.getDayOfWeek().getValue() % 7;
        for (int i = 0; i < firstIndex; i++) {
            // Inserting at index 0 shifts the real days right; each blank is the same shared
            // instance.
            dayOfMonthList.add(0, EMPTY_DAY_OF_MONTH);
        }

        return dayOfMonthList;
    }

    /**
     * Records the in-progress challenge as finished on the device's real current date, not on the
     * clamped now.
     */
    private void savePassedDaily() {
        DailyChallengeRepository repository = DailyChallengeRepositoryProvider.getRepository();
        LocalDate finishDate = LocalDate.now();
        repository.finishChallenge(challengingDate, finishDate);
    }

    /**
     * Precondition: a non-null selectDate must lie in yearMonth, otherwise this throws. Passing
     * null lets decideSelectedDate choose the day.
     */
    private void update(YearMonth yearMonth, @Nullable LocalDate selectDate) {
        if (selectDate != null && !YearMonth.from(selectDate).equals(yearMonth)) {
            throw new RuntimeException("select date not equal year month");
        }

        // Set before anything else, because the previous-month check below and later day clicks
        // both read it.
        currentYearMonth = yearMonth;

        int year = yearMonth.getYear();
        int month = yearMonth.getMonthValue();
        yearText.setValue(String.valueOf(year));
        monthText.setValue(Month.of(month).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        List<DailyChallengeDate> challengeDates = repository.listChallengeDate(year, month);
        // Keys each recorded challenge by its date so getCalendar and the backward search can look
        // days up directly; if the list held two entries for one date, the later one would replace
        // the earlier.
        Map<LocalDate, DailyChallengeDate> challenges = new HashMap<>(challengeDates.size());
        for (DailyChallengeDate challengeDate : challengeDates) {
            challenges.put(challengeDate.getDate(), challengeDate);
        }
        LocalDate finalSelectDate = decideSelectedDate(
                challenges,
                year, month, selectDate,
                now, challengingDate
        );

        selectedDate.setValue(finalSelectDate);
        List<DayOfMonth> calendar = getCalendar(challenges, year, month, finalSelectDate);

        // Publishes the highlighted cell object itself, taken from the same list, so
        // getCurrentSelectedIndex can find it by identity.
        for (DayOfMonth dayOfMonth : calendar) {
            if (dayOfMonth.isSelected()) {
                selectedDayOfMonth.setValue((NormalDayOfMonth) dayOfMonth);
                break;
            }
        }
        dayOfMonthList.setValue(calendar);

        boolean isThisMonth = now.getYear() == year && now.getMonthValue() == month;


        // Only the month containing now blocks moving forward, which keeps later months out of
        // reach of nextMonth.
        nextMonthButtonEnable.setValue(!isThisMonth);
        // November 2019 is the lower bound, so previous-month is disabled on that month and
        // enabled on any later one.
        LocalDate firstDate = LocalDate.parse("2019-11-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        YearMonth startYearMonth = YearMonth.of(firstDate.getYear(), firstDate.getMonthValue());
        preMonthButtonEnable.setValue(currentYearMonth.compareTo(startYearMonth) > 0);

        newGameButtonEnable.setValue(finalSelectDate != null);

        int maxCount = currentYearMonth.lengthOfMonth();
        monthMaxChallengeCount.setValue(maxCount);
        int count = repository.getChallengeCount(yearMonth.getYear(), yearMonth.getMonthValue());
        monthChallengeCount.setValue(count);
        // Gold requires every day of the month, checked first so a full 28-day February earns
        // gold. Otherwise 20 or more days earns silver, 10 or more copper, and fewer clears the
        // medal. Example: 25 of 30 days gives silver.
        if (count == maxCount) {
            medal.setValue(DailyChallengeReward.MEDAL_GOLD);
        } else if (count >= 20) {
            medal.setValue(DailyChallengeReward.MEDAL_SILVER);
        } else if (count >= 10) {
            medal.setValue(DailyChallengeReward.MEDAL_COPPER);
        } else {
            medal.setValue(null);
        }
    }

    /**
     * Walks backward one day at a time while each day is already played and returns the first
     * unplayed one. It returns null if the walk would leave the month or if date is null. Example:
     * from 2019-11-05 with the 5th and 4th played, it returns the 3rd.
     */
    @Nullable
    private static LocalDate findRecentlyNoChallengeDate(@Nullable LocalDate date, Map<LocalDate, DailyChallengeDate> challenges) {
        while (date != null) {
            if (challenges.containsKey(date)) {
                LocalDate today = date.minusDays(1);
                if (today.getMonthValue() == date.getMonthValue()) {
                    date = today;
                } else {
                    return null;
                }
            } else {
                return date;
            }
        }
        return null;
    }

    /**
     * Runs at most once per animation, because the flag is cleared first. The following update is
     * valid: init set currentYearMonth from challengingDate, and month changes were blocked during
     * the animation, so the date still falls in that month.
     */
    public void animFinish() {
        if (isAnimStarted) {
            isAnimStarted = false;
            DailyChallengeRepositoryProvider
                    .getRepository()
                    .stashDaily(false);
            update(currentYearMonth, challengingDate);
        }
    }

    /**
     * Ignored while the animation runs; otherwise emits LocalDate.MIN as the sentinel for leaving
     * without a date.
     */
    public void cancel() {
        if (isAnimStarted) {
            return;
        }
        finishEvent.setValue(LocalDate.MIN);

    }

    public LiveData<ChallengeState> eventAnim() {
        return animEvent;
    }

    public LiveData<LocalDate> eventFinish() {
        return finishEvent;
    }

    /**
     * Returns the position in the grid including leading blanks, or -1 if the cell is absent.
     * NormalDayOfMonth does not override equals, so the match relies on both values coming from
     * the same update. Requires update to have run at least once.
     */
    public int getCurrentSelectedIndex() {
        return dayOfMonthList.getValue().indexOf(selectedDayOfMonth.getValue());

    }

    public YearMonth getCurrentYearMonth() {
        return currentYearMonth;
    }

    public MutableLiveData<DailyChallengeReward> getMedal() {
        return medal;
    }

    public LiveData<Integer> getMonthChallengeCount() {
        return monthChallengeCount;
    }

    public LiveData<Integer> getMonthMaxChallengeCount() {
        return monthMaxChallengeCount;
    }

    public LiveData<String> getMonthText() {
        return monthText;
    }

    public LiveData<LocalDate> getSelectedDate() {
        return selectedDate;
    }

    public LiveData<NormalDayOfMonth> getSelectedDayOfMonth() {
        return selectedDayOfMonth;
    }

    public LiveData<Integer> getTotalChallengeCount() {
        return totalChallengeCount;
    }

    public LiveData<String> getYearText() {
        return yearText;
    }

    /**
     * Must be called before the other actions, since it sets the first month and triggers the
     * first update. When showAnim is true, challengingDate must be non-null, because it is
     * dereferenced below.
     */
    public void init(LocalDate challengingDate, boolean showAnim) {
        if(challengingDate!=null){
            Log.d("hhh","ChallengingDate:"+challengingDate.toString());
        }
        this.challengingDate = challengingDate;
        currentYearMonth = YearMonth.from(challengingDate == null ? now : challengingDate);
        Log.d("hhh","now:"+now.toString());
        Log.d("hhh","YearMonth:"+currentYearMonth.toString());
        // A null selection here lets decideSelectedDate highlight challengingDate, since it lies
        // in this month.
        update(currentYearMonth, null);

        int year = currentYearMonth.getYear();
        int month = currentYearMonth.getMonthValue();
        // Re-reads the month's records to see whether challengingDate is already stored; the
        // animation plays only when it is not.
        List<DailyChallengeDate> challengeDates = repository.listChallengeDate(year, month);
        boolean isAlreadyChallenged = false;

        for (DailyChallengeDate challengeDate : challengeDates) {
            if (challengeDate.getDate().equals(challengingDate)) {
                isAlreadyChallenged = true;
                break;
            }
        }
        if (showAnim && !isAlreadyChallenged) {
            // Compares with the clamped now, so a challenge dated today plays the same-day
            // variant.
            ChallengeState view = challengingDate.equals(now) ? ChallengeState.SAME_DAY_CHALLENGED : ChallengeState.CHALLENGED;
            animEvent.setValue(view);
            isAnimStarted = true;
        }
    }

    public LiveData<Boolean> isNewGameButtonEnable() {
        return newGameButtonEnable;
    }

    public LiveData<Boolean> isNextMonthButtonEnable() {
        return nextMonthButtonEnable;
    }

    public LiveData<Boolean> isPreMonthButtonEnable() {
        return preMonthButtonEnable;
    }

    public LiveData<List<DayOfMonth>> listDayOfMonth() {
        return dayOfMonthList;
    }

    public void newGame() {
        if (isAnimStarted) {
            return;
        }
        LocalDate date = selectedDate.getValue();
        // Throws NullPointerException with this message if no day has been selected yet.
        Objects.requireNonNull(date, "challenge date == null");
        finishEvent.setValue(date);
    }

    /**
     * Also checks the published flag, so a call made before the first update (flag still null) or
     * on now's month does nothing.
     */
    public void nextMonth() {
        if (isAnimStarted) {
            return;
        }
        Boolean enable = nextMonthButtonEnable.getValue();
        if (enable == null || !enable) {
            return;
        }
        YearMonth yearMonth = currentYearMonth.plusMonths(1);
        update(yearMonth, null);
    }

    public void preMonth() {
        if (isAnimStarted) {
            return;
        }
        // A null flag means update has not run yet, so the call is ignored; the flag also blocks
        // moving before November 2019.
        Boolean enable = preMonthButtonEnable.getValue();
        if (enable == null || !enable) {
            return;
        }

        YearMonth yearMonth = currentYearMonth.minusMonths(1);
        update(yearMonth, null);
    }

    /**
     * One grid cell: either an inert padding blank or a real day of the displayed month.
     */
    public interface DayOfMonth {

        ChallengeState getChallengeState();

        int getIndex();

        boolean isEnable();

        boolean isSelected();

        void onClick();
    }

    /**
     * Padding cell with index 0, never enabled or selected, whose click does nothing.
     */
    public static class EmptyDayOfMonth implements DayOfMonth {

        @Override
        public ChallengeState getChallengeState() {
            return ChallengeState.NONE;
        }

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public boolean isEnable() {
            return false;
        }

        @Override
        public boolean isSelected() {
            return false;
        }

        @Override
        public void onClick() {

        }

    }

    /**
     * A month's trophy level, 0 to 3. Levels 1 to 3 show the copper, silver and gold medals; level
     * 0 shows the copper one, which callers grey out.
     */
    public static class DailyReward {
        private final int level;
        private final int month;

        public DailyReward(int level, int month) {
            this.level = level;
            this.month = month;
        }

        public int getLevel() {
            return level;
        }

        public int getIconRes(android.content.Context context) {
            // Indexes by ordinal, so the constant order must stay CROWN, copper, silver, gold; a
            // level above 3 throws ArrayIndexOutOfBoundsException.
            return DailyChallengeReward.values()[Math.max(level, 1)].getResId();
        }
    }

    /**
     * Each reward pairs a full-size drawable with a small one; update only ever publishes the
     * three medals.
     */
    public enum DailyChallengeReward {
        CROWN(R.drawable.ic_crown, R.drawable.ic_crown_small),
        MEDAL_COPPER(R.drawable.ic_daily_challenge_medal_copper, R.drawable.ic_daily_challenge_medal_copper_small),
        MEDAL_SILVER(R.drawable.ic_daily_challenge_medal_silver, R.drawable.ic_daily_challenge_medal_silver_small),
        MEDAL_GOLD(R.drawable.ic_daily_challenge_medal_gold, R.drawable.ic_daily_challenge_medal_gold_small);
        private int resId;
        private int smallResId;

        DailyChallengeReward(int resId, int smallResId) {
            this.resId = resId;
            this.smallResId = smallResId;
        }

        public int getResId() {
            return resId;
        }

        public int getSmallResId() {
            return smallResId;
        }
    }

    /**
     * NONE is an unrecorded day; the other two are recorded days, split by the record's isSameDay
     * flag.
     */
    public enum ChallengeState {
        NONE, SAME_DAY_CHALLENGED, CHALLENGED
    }

    /**
     * Inner, non-static class so a click can read isAnimStarted and call the enclosing update.
     * Each instance is an immutable snapshot rebuilt on every update.
     */
    public class NormalDayOfMonth implements DayOfMonth {
        private final boolean        enable;
        private final boolean        selected;
        private final ChallengeState challengeState;
        private final LocalDate date;

        @Override
        public ChallengeState getChallengeState() {
            return challengeState;
        }

        public LocalDate getDate() {

            return date;
        }

        @Override
        public int getIndex() {
            // Day of month from 1 to 31, unlike the blanks, which return 0.
            return date.getDayOfMonth();
        }

        @Override
        public boolean isEnable() {

            return enable;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        /**
         * Clicking the already-selected day does nothing; any other day rebuilds the whole grid
         * with that day selected.
         */
        @Override
        public void onClick() {
            if (isAnimStarted) {
                return;
            }
            if (!selected) {
                update(currentYearMonth, date);
            }
        }

        private NormalDayOfMonth(LocalDate date, boolean selected, boolean enable, ChallengeState challengeState) {
            this.date = date;
            this.selected = selected;
            this.enable = enable;
            this.challengeState = challengeState;
        }
    }
}
