/*
 * Assigns an experiment arm on the first init and, for arm A, hands out a fixed sequence of preset
 * boards loaded from a raw resource. init must run first. It opens the preferences and assigns an
 * arm if none is stored, saving the country either way. Install version 42400 or higher with
 * country "in" or "mx" gets a random A or S; everyone else gets NONE. For A it then loads the
 * boards and restores the saved position. shouldUseEasyBoard gates getEasyBoard, which returns the
 * next board and advances and saves the position, so each board is served once in order.
 * EarlyGameDifficultyStrategy_v4_24_0 checks shouldUseEasyBoard here and steps aside while it
 * returns true.
 */
package com.calvenex.game.solitaire.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.BoardUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;
import java.util.Random;

public class DifficultyExperiment extends BaseExperiment {
    private static final String SP_NAME = "difficulty_experiment_v4.24.0";
    private static final String KEY_STRATEGY = "strategy";
    private static final String KEY_BOARD_INDEX = "key_board_index";
    private static final String KEY_COUNTRY = "country";

    public static final int STRATEGY_NONE = -1;
    public static final int STRATEGY_UNDEFINED = -2;
    public static final int STRATEGY_S = 0;
    public static final int STRATEGY_A = 1;

    private static DifficultyExperiment sInstance;
    /**
     * Raw board strings, loaded only for arm A; null for every other arm.
     */
    String[] boards;
    private SharedPreferences mSharedPreferences;
    /**
     * Position of the next board to hand out, persisted under KEY_BOARD_INDEX.
     */
    int boardIndex = 0;
    private String country;

    private DifficultyExperiment() {
    }

    public static DifficultyExperiment getInstance() {
        if (sInstance == null) {
            synchronized (DifficultyExperiment.class) {
                if (sInstance == null) {
                    sInstance = new DifficultyExperiment();
                }
            }
        }
        return sInstance;
    }

    private void setCountry(String country) {
        mSharedPreferences.edit().putString(KEY_COUNTRY, country).apply();
    }

    private void setStrategy(int strategy) {
        mSharedPreferences.edit().putInt(KEY_STRATEGY, strategy).apply();
    }

    public int getBoardIndex() {
        return boardIndex;
    }

    public String getCountry() {
        // With no stored country, falls back to the lowercased locale country.
        return mSharedPreferences.getString(KEY_COUNTRY, Locale.getDefault().getCountry().toLowerCase());
    }

    /**
     * Callers must check shouldUseEasyBoard first, because boards is null outside arm A and the
     * index may be past the end. The index is advanced and saved immediately so the same board is
     * not served twice, even across restarts.
     */
    public int[] getEasyBoard() {
        int[] board = BoardUtil.parseBoard(boards[boardIndex]);
        ++boardIndex;
        save();
        return board;
    }

    public int getStrategy() {
        return mSharedPreferences.getInt(KEY_STRATEGY, STRATEGY_UNDEFINED);
    }

    public String getStrategyStr() {
        String strategyName;
        int strategy = getStrategy();
        String country = getCountry();
        switch (strategy) {
            case STRATEGY_S:
                strategyName = "S_" + country;
                break;
            case STRATEGY_UNDEFINED:
                strategyName = "undefined";
                break;
            case STRATEGY_NONE:
                strategyName = "none";
                break;
            case STRATEGY_A:
                strategyName = "A_" + country;
                break;
            default:
                strategyName = "unknown";
        }

        return strategyName;
    }

    public int getTotalBoardCount() {
        // Returns 0 when boards were never loaded, which happens for every arm but A.
        return boards != null ? boards.length : 0;
    }

    public void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (getStrategy() == STRATEGY_UNDEFINED) {
            String country = Locale.getDefault().getCountry().toLowerCase();
            if (AppVersion.getInstallVersion() >= 42400) {
                if (country.equalsIgnoreCase("in") || country.equalsIgnoreCase("mx")) {
                    // The negation swaps the mapping: false gives A and true gives S, still a
                    // roughly even split.
                    setStrategy(!new Random().nextBoolean() ? STRATEGY_A : STRATEGY_S);
                    setCountry(country);
                    // Logged after setCountry so the label includes the saved country, e.g.
                    // "A_mx"; apply() makes the value readable at once.
                    Flurry42.logDifficultyExperiment(getStrategyStr());
                } else {
                    setStrategy(STRATEGY_NONE);
                    setCountry(country);
                }
            } else {
                setStrategy(STRATEGY_NONE);
                setCountry(country);
            }
        }

        // For arm A the boards are reloaded and the position restored on every launch, not just
        // the first.
        if (getStrategy() == STRATEGY_A) {
            boards = BoardUtil.loadBoards(context, R.raw.experiment);
            restore();
        }

        Log.d("hhh", "DifficultyExperiment init, strategy:" + getStrategyStr());
    }

    public boolean isExperimentUser() {
        int strategy = getStrategy();
        return strategy != STRATEGY_UNDEFINED && strategy != STRATEGY_NONE;
    }

    public void restore() {
        // Reads the same preferences file as mSharedPreferences, opened through the application
        // context.
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boardIndex = sharedPreferences.getInt(KEY_BOARD_INDEX, 0);
    }

    public void save() {
        App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_BOARD_INDEX, boardIndex).apply();
    }

    public boolean shouldUseEasyBoard() {
        // The arm is checked first so that boards, which is null outside arm A, is never touched
        // here.
        if (getStrategy() != STRATEGY_A) {
            return false;
        }

        // With 5 boards, indices 0 to 4 can be served; once boardIndex reaches 5 this returns
        // false.
        if (boardIndex > boards.length - 1) {
            return false;
        }

        return true;
    }
}
