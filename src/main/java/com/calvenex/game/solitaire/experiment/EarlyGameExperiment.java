/*
 * Runs an early-game board experiment. For arm 0, or for version code at least 42400 with country
 * in or mx, the first 40 games are dealt from fixed board lists, one for draw 1 and one for draw
 * 3. init picks and stores the arm once, then loads the lists and the saved progress. getBoard
 * deals the board at gameIndex, onGameEnd records the outcome and advances the index, and
 * shouldRun decides from the recorded win rate whether the next game still uses a fixed board.
 * Everything stays idle while DifficultyExperiment still has boards left.
 */
package com.calvenex.game.solitaire.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.util.AppInfo;
import com.calvenex.game.solitaire.util.CardCodec;
import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;
import java.util.Random;

public class EarlyGameExperiment extends DeferredAction {
    private static String prefsName = "EarlyGameDifficultyStrategy_v4.24.0";
    private static String keyGameResult = "key_game_result";
    private static String keyGameIndex = "key_game_index";
    private static String keyStrategy = "strategy";
    private static volatile EarlyGameExperiment instance;
    String[] draw3Boards;
    String[] draw1Boards;
    /**
     * One slot per fixed game: 0 means not yet finished, 1 won, -1 lost. Its length caps
     * gameIndex.
     */
    private int[] results = new int[40];
    /**
     * Slot of the current game. It advances only when a non-replay game ends, and it stops at the
     * last slot.
     */
    int gameIndex = 0;
    /**
     * Read from the locale in init without lowercasing. isSpecialRegion compares it
     * case-insensitively and needs init to have run.
     */
    private String country;

    private EarlyGameExperiment() {}

    private void saveStrategy(int strategy) {
        App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit().putInt(keyStrategy, strategy).apply();
    }

    public static EarlyGameExperiment getInstance() {
        if (instance == null) {
            synchronized (EarlyGameExperiment.class) {
                if (instance == null) {
                    instance = new EarlyGameExperiment();
                }
            }
        }
        return instance;
    }

    private void loadProgress() {
        SharedPreferences sp = App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An empty string means nothing has been saved yet, so the zeroed 40-slot array stays.
        // Otherwise the array takes the saved length.
        String resultString = sp.getString(keyGameResult, "");
        if (!TextUtils.isEmpty(resultString)) {
            results = parseResults(resultString);
        }
        gameIndex = sp.getInt(keyGameIndex, 0);
    }

    private void saveProgress() {
        App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putString(keyGameResult, formatResults(results)).apply();

        App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putInt(keyGameIndex, gameIndex).apply();
    }

    public void init(Context context) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        country = Locale.getDefault().getCountry();
        // -2 means no arm is stored yet. Only country us with version code at least 42400 is split
        // evenly between arms 0 and 1 and gets the analytics event scheduled. Every other device
        // is stored as -1.
        if (getStrategy() == -2) {
            if (AppInfo.getVersionCode() >= 42400) {
                if (country.equalsIgnoreCase("us")) {
                    saveStrategy(new Random().nextBoolean() ? 0 : 1);
                    schedule();
                } else {
                    saveStrategy(-1);
                }
            } else {
                saveStrategy(-1);
            }
        }
        // Arm 0 and the in or mx regions play the fixed boards. Arm 1 and everyone else leave both
        // lists null.
        if (getStrategy() == 0 || isSpecialRegion()) {
            draw1Boards = CardCodec.readLines(context, R.raw.easy_40_draw1);
            draw3Boards = CardCodec.readLines(context, R.raw.easy_40_draw3);
            loadProgress();
        }

        Log.d("hhh", "EarlyGameDifficultyStrategy init, strategy:" + getStrategyName());
    }

    @Override
    protected void execute() {
        FlurryEvents.logGuideStrategyExperiment(getStrategyName());
    }

    /**
     * Counts slots holding any result, so a lost game and a won game each count once. Replays of
     * the same slot don't add to the count.
     */
    public int countPlayed() {
        int count = 0;
        for (int i = 0; i < results.length; i++) {
            if (results[i] != 0) {
                count++;
            }
        }
        return count;
    }

    public int getStrategy() {
        return App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(keyStrategy, -2);
    }

    /**
     * Arm 1 is named S_us and arm 0 A_us, the reverse of DifficultyExperiment, where arm 1 is
     * named A.
     */
    public String getStrategyName() {
        int strategy = getStrategy();
        switch (strategy) {
            case 1:
                return "S_us";
            case 0:
                return "A_us";
            case -1:
                return "none";
            case -2:
                return "undefined";
            default:
                return "unknown";
        }
    }

    public boolean isEnabled() {
        int strategy = getStrategy();
        return strategy != -2 && strategy != -1;
    }

    /**
     * Depends on country from init and on the version code, not on the stored arm. So in and mx
     * devices qualify even with strategy -1.
     */
    public boolean isSpecialRegion() {
        return AppInfo.getVersionCode() >= 42400 && (country.equalsIgnoreCase("in") || country.equalsIgnoreCase("mx"));
    }

    /**
     * Lays the slots out as four rows of ten, such as a row reading 1 -1 0 0 and so on, then logs
     * the text and returns it.
     */
    public String dumpResults() {
        Log.d("hhh", "gameIndex: " + gameIndex);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 10; j++) {
                sb.append(results[i * 10 + j]);
                sb.append(" ");
            }
            sb.append("\n");
        }

        Log.d("hhh", sb.toString());
        return sb.toString();
    }

    /**
     * The checks run in order: DifficultyExperiment boards first, then arm or region, then version
     * code at least 42200, then whether a slot is left. Past those, the recorded win rate gates
     * each block of ten games.
     */
    public boolean shouldRun() {
        if (DifficultyExperiment.getInstance().hasBoardsLeft()) {
            return false;
        }

        if (getStrategy() != 0 && !isSpecialRegion()) {
            return false;
        }

        if (AppInfo.getVersionCode() < 42200) {
            return false;
        }

        if (gameIndex > results.length - 1) {
            return false;
        }

        int played = countPlayed();
        // Example: with 15 games played and 9 wins in the first 10 slots, winRate(10) is 0.9. That
        // is not below 0.85, so fixed boards stop. With 8 wins the rate is 0.8, and they continue.
        if (played < 10) {
            return true;
        }

        if (played < 20) {
            Log.d("hhh", "winRate: " + winRate(10));
            return winRate(10) < 0.85f;
        }

        if (played < 30) {
            Log.d("hhh", "winRate: " + winRate(20));
            return winRate(20) < 0.75f;
        }

        // With 30 to 39 games played, fewer than 70% of the first 30 slots may be wins. Once 40
        // are played, the run ends.
        if (played < 40) {
            Log.d("hhh", "winRate: " + winRate(30));
            return winRate(30) < 0.70f;
        }

        return false;
    }

    /**
     * Counts wins in the first count slots only and divides by count, so lost slots and empty
     * slots both pull the rate down.
     */
    public float winRate(int count) {
        int winCount = 0;
        for (int i = 0; i < count; i++) {
            if (results[i] == 1) {
                winCount++;
            }
        }

        return (float) winCount / count;
    }

    public void onGameEnd(Calvenex calvenex, boolean win, boolean replay) {
        if (DifficultyExperiment.getInstance().hasBoardsLeft()) {
            return;
        }

        if (getStrategy() != 0 && !isSpecialRegion()) {
            return;
        }

        Log.d("hhh", "onGameEnd, win: " + win + ", replay: " + replay);
        if (AppInfo.getVersionCode() < 42200) {
            return;
        }

        // Vegas mode and auto-complete games leave the record and the index untouched.
        if (calvenex.isVegasMode() || calvenex.isAutoComplete()) {
            return;
        }

        if (gameIndex > results.length - 1) {
            return;
        }

        // A win always sets 1, even over an earlier loss in the same slot. A loss only marks an
        // empty slot, so a replay lost after a win keeps the win.
        if (win) {
            results[gameIndex] = 1;
        } else {
            if (results[gameIndex] == 0) {
                results[gameIndex] = -1;
            }
        }

        // Replays stay on the same slot. At the last slot the index stops, so later games keep
        // rewriting that slot.
        if (!replay) {
            if (gameIndex < results.length - 1) {
                gameIndex++;
            }
        }

        saveProgress();
    }

    /**
     * Any drawCount other than 3 uses the draw 1 list. Both lists exist only after init loaded
     * them for arm 0 or the in or mx region.
     */
    public int[] getBoard(int drawCount) {
        if (drawCount == 3) {
            return CardCodec.decodeBoard(draw3Boards[gameIndex]);
        } else {
            return CardCodec.decodeBoard(draw1Boards[gameIndex]);
        }
    }

    /**
     * Joins the slots with commas and no trailing comma, so {1, -1, 0} becomes 1,-1,0, which
     * parseResults splits back.
     */
    private String formatResults(int[] results) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < results.length; i++) {
            sb.append(results[i]);
            if (i != results.length - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * The array length follows the saved string, so 40 saved values restore 40 slots. A
     * non-numeric piece throws NumberFormatException.
     */
    private int[] parseResults(String resultString) {
        String[] strs = resultString.split(",");
        int[] results = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            results[i] = Integer.valueOf(strs[i]);
        }

        return results;
    }
}
