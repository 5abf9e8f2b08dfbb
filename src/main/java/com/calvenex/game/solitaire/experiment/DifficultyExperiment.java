/*
 * Assigns this install to a board experiment arm once, and keeps that arm and the board progress
 * in SharedPreferences. init must run first. On the first launch it stores a strategy, where -2
 * means none is stored yet. It loads the board list only for strategy 1 and may schedule the
 * analytics log that a later runIfPending sends. nextBoard, hasBoardsLeft and getBoardIndex then
 * walk the loaded boards. The index is saved after each board, so it survives restarts.
 */
package com.calvenex.game.solitaire.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.util.AppInfo;
import com.calvenex.game.solitaire.util.CardCodec;
import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;
import java.util.Random;

public class DifficultyExperiment extends DeferredAction {
    private static String prefsName = "difficulty_experiment_v4.24.0";
    private static String boardIndexKey = "key_board_index";
    private static DifficultyExperiment instance;
    String[] boards;
    /**
     * Position of the next board in boards. loadBoardIndex restores it from the same preferences
     * file that holds the strategy.
     */
    int boardIndex = 0;
    /**
     * Assigned in init. getStrategy, getCountry2, saveStrategy and saveCountry all read it, so
     * init must run before them.
     */
    private SharedPreferences prefs;

    private DifficultyExperiment() {
    }

    public static DifficultyExperiment getInstance() {
        if (instance == null) {
            synchronized (DifficultyExperiment.class) {
                if (instance == null) {
                    instance = new DifficultyExperiment();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The stored value reads -2 only before any arm is saved. Later launches skip straight to
        // the board loading with the arm already known.
        if (getStrategy() == -2) {
            // has not set up yet
            String country = Locale.getDefault().getCountry().toLowerCase();
            if (AppInfo.getVersionCode() >= 42400) {
                // Only version code at least 42400 with country code in or mx joins the
                // experiment, and each arm has even odds: nextBoolean true gives 0, false gives 1.
                // Everyone else is stored as -1, so this block never runs again.
                if (country.equalsIgnoreCase("in") || country.equalsIgnoreCase("mx")) {
                    saveStrategy(new Random().nextBoolean() ? 0 : 1);
                    saveCountry(country);

                    // Queues the one-time analytics event. It fires when a caller invokes
                    // runIfPending, not here.
                    schedule();
                } else {
                    saveStrategy(-1);
                    saveCountry(country);
                }
            } else {
                saveStrategy(-1);
                saveCountry(country);
            }

        }
        // Only arm 1 plays the fixed boards. In the other arms boards stays null and getBoardCount
        // reports 0.
        if (getStrategy() == 1) {
            boards = CardCodec.readLines(context, R.raw.experiment);
            loadBoardIndex();
        }

        Log.d("hhh", "DifficultyExperiment init, strategy:" + getStrategyName());
    }

    @Override
    protected void execute() {
        FlurryEvents.logDifficultyExperiment(getStrategyName());
    }

    public int getBoardIndex() {
        return boardIndex;
    }

    public String getCountry2() {
        // Falls back to the current locale country, lowercased like the stored value, when no
        // country has been saved.
        return prefs.getString("country", Locale.getDefault().getCountry().toLowerCase());
    }

    /**
     * Decodes the board at the current index, then advances and persists the index, so each board
     * is handed out once across restarts.
     */
    public int[] nextBoard() {
        int[] res = CardCodec.decodeBoard(boards[boardIndex]);
        boardIndex++;
        saveBoardIndex();
        return res;
    }

    public int getStrategy() {
        return prefs.getInt("strategy", -2);
    }

    /**
     * Combines the arm with the stored country. For example, strategy 1 with country mx gives
     * A_mx, and strategy 0 gives S_mx.
     */
    public String getStrategyName() {
        int strategy = getStrategy();
        String country = getCountry2();
        switch (strategy) {
            case 1:
                return "A_" + country;
            case 0:
                return "S_" + country;
            case -1:
                return "none";
            case -2:
                return "undefined";
            default:
                return "unknown";
        }
    }

    public int getBoardCount() {
        return boards != null ? boards.length : 0;
    }

    /**
     * True for arms 0 and 1, and for any other stored value besides -1 and -2.
     */
    public boolean isEnabled() {
        int strategy = getStrategy();
        return strategy != -2 && strategy != -1;
    }

    /**
     * Reads the same preferences file as prefs through the application context, and defaults to 0
     * when no index is saved.
     */
    public void loadBoardIndex() {
        boardIndex = App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(boardIndexKey, 0);
    }

    public void saveBoardIndex() {
        App.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(boardIndexKey, boardIndex).apply();
    }

    /**
     * Other arms return false before boards is touched. With 3 boards, boardIndex 2 still returns
     * true and 3 returns false.
     */
    public boolean hasBoardsLeft() {
        if (getStrategy() != 1) {
            return false;
        }

        return boardIndex <= boards.length - 1;
    }

    private void saveStrategy(int strategy) {
        prefs.edit().putInt("strategy", strategy).apply();
    }

    private void saveCountry(String country) {
        prefs.edit().putString("country", country).apply();
    }
}
