/*
 * load and recordProgress both call resetOnNewPeriod first, which compares the stored day, week
 * and month stamps with now. recordProgress only writes preferences, so new progress appears in
 * getQuests only after the next load. A chest's state comes from its period's point total and its
 * opened flag.
 */
package dailyquest;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.App;
import chest.ChestType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Daily quests, their points and the chests they open. Kept in the "daily-quest" preferences:
 * each quest's progress ("progress-" + type) and whether its points were counted, the daily,
 * weekly and monthly point totals and the opened chests, each reset when its day, week or month
 * changes.
 */
public class DailyQuestManager {
    /**
     * Daily points needed for Daily1, Daily2 and Daily3. With 75 points, the first two can open
     * and the third stays closed.
     */
    public static final int[] dailyPointThresholds = {30, 70, 110};
    public static final int[] dailyRewardCoins = {20, 40, 60};
    public static final int weeklyMax = 500;
    public static final int weeklyRewardCoins = 200;
    public static final int monthlyMax = 2000;
    public static final int monthlyRewardCoins = 500;

    private static DailyQuestManager instance;

    private final SharedPreferences prefs;
    /**
     * Rebuilt by load. completedQuests holds only the quests counted during the last load.
     */
    private final List<Quest> quests = new ArrayList<>();
    private final List<Quest> completedQuests = new ArrayList<>();

    private DailyQuestManager(Context context) {
        prefs = context.getSharedPreferences("daily-quest", Context.MODE_PRIVATE);
    }

    public static synchronized DailyQuestManager getInstance() {
        if (instance == null) {
            instance = new DailyQuestManager(App.getAppContext());
        }
        return instance;
    }

    /**
     * Resets what a new day, week or month clears, reads the quests' progress and adds the points
     * of quests completed since the last load to the totals; those quests are getCompletedQuests().
     */
    public void load() {
        resetOnNewPeriod();

        quests.clear();
        completedQuests.clear();
        // Counted flags are keyed by list index, so reordering this list changes which quests
        // count as counted. The two Win entries share one progress key.
        quests.addAll(Arrays.asList(
                new Quest(QuestType.Win, 1, 10),
                new Quest(QuestType.UseHint, 3, 10),
                new Quest(QuestType.UseUndo, 5, 10),
                new Quest(QuestType.PlayedTime, 10, 15),
                new Quest(QuestType.WinStreak, 2, 15),
                new Quest(QuestType.Win, 3, 20),
                new Quest(QuestType.UseMagic, 1, 30)));
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < quests.size(); i++) {
            Quest quest = quests.get(i);
            quest.progress = prefs.getFloat("progress-" + quest.getType(), 0);
            // The counted flag stops a quest's points from being added again on later loads. The
            // day reset clears it.
            if (quest.isCompleted() && !prefs.getBoolean("counted-" + i, false)) {
                completedQuests.add(quest);
                // commit updates memory at once, so the next quest's getDailyPoints sees this
                // total. Starting at 20, quests worth 10 and 15 give 30, then 45.
                editor.putBoolean("counted-" + i, true)
                        .putInt("daily-points", getDailyPoints() + quest.getPoints())
                        .putInt("weekly-points", getWeeklyPoints() + quest.getPoints())
                        .putInt("monthly-points", getMonthlyPoints() + quest.getPoints())
                        .commit();
            }
        }
    }

    /**
     * Adds amount to the progress of the quests of this type; for a win streak, amount is the
     * current streak and the day's longest is kept.
     */
    public void recordProgress(QuestType type, float amount) {
        resetOnNewPeriod();
        String key = "progress-" + type;
        float progress = prefs.getFloat(key, 0);
        // For WinStreak, stored 3 with amount 2 stays 3. For any other type it becomes 5.
        prefs.edit().putFloat(key, type == QuestType.WinStreak ? Math.max(progress, amount) : progress + amount).apply();
    }

    /**
     * Builds a stamp for each period and clears that period's totals and chests when its stamp
     * changes. Day 45 of year Y stamps Y*1000+45.
     */
    private void resetOnNewPeriod() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        SharedPreferences.Editor editor = prefs.edit();
        resetOnChange(editor, "day", year * 1000 + now.get(Calendar.DAY_OF_YEAR), "daily-points",
                ChestType.Daily1, ChestType.Daily2, ChestType.Daily3);
        int week = now.get(Calendar.WEEK_OF_YEAR);
        int month = now.get(Calendar.MONTH);
        // A week numbered 1 in late December belongs to the next year, and week 52 or 53 in early
        // January to the previous one. This keeps the stamp steady across the year's end.
        int weekYear = week == 1 && month == Calendar.DECEMBER ? year + 1
                : week >= 52 && month == Calendar.JANUARY ? year - 1 : year;
        resetOnChange(editor, "week", weekYear * 100 + week, "weekly-points", ChestType.Weekly);
        // MONTH counts from 0, so January of year Y stamps Y*100.
        resetOnChange(editor, "month", year * 100 + now.get(Calendar.MONTH), "monthly-points", ChestType.Monthly);
        editor.apply();
    }

    /**
     * The new stamp goes into the editor, but the check reads the stored value. A missing stamp
     * defaults to the current period, so the first run resets nothing.
     */
    private void resetOnChange(SharedPreferences.Editor editor, String periodKey, int period, String pointsKey, ChestType... chests) {
        editor.putInt(periodKey, period);
        if (prefs.getInt(periodKey, period) == period) {
            return;
        }
        editor.remove(pointsKey);
        for (ChestType chest : chests) {
            editor.remove("chest-" + chest);
        }
        // Only a new day clears quest progress and counted flags.
        if (periodKey.equals("day")) {
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("progress-") || key.startsWith("counted-")) {
                    editor.remove(key);
                }
            }
        }
    }

    public List<Quest> getQuests() {
        return quests;
    }

    public List<Quest> getCompletedQuests() {
        return completedQuests;
    }

    public int getDailyPoints() {
        return prefs.getInt("daily-points", 0);
    }

    public int getWeeklyPoints() {
        return prefs.getInt("weekly-points", 0);
    }

    public int getMonthlyPoints() {
        return prefs.getInt("monthly-points", 0);
    }

    /**
     * The opened flag wins, whatever the points.
     */
    public ChestState getChestState(ChestType chestType) {
        if (prefs.getBoolean("chest-" + chestType, false)) {
            return ChestState.Opened;
        }
        int points;
        int required;
        switch (chestType) {
            case Weekly:
                points = getWeeklyPoints();
                required = weeklyMax;
                break;
            case Monthly:
                points = getMonthlyPoints();
                required = monthlyMax;
                break;
            default:
                points = getDailyPoints();
                // Any chest type other than Weekly, Monthly, Daily1 and Daily2 uses the third
                // threshold.
                required = dailyPointThresholds[chestType == ChestType.Daily1 ? 0 : chestType == ChestType.Daily2 ? 1 : 2];
        }
        return points >= required ? ChestState.CanOpen : ChestState.Closed;
    }

    public void markChestOpened(ChestType chestType) {
        // Does not check that the chest could be opened.
        prefs.edit().putBoolean("chest-" + chestType, true).apply();
    }

    /**
     * The next getInstance builds a new manager; stored preferences are kept.
     */
    public static synchronized void release() {
        instance = null;
    }
}
