/*
 * Persists game statistics and Vegas score records in the "game_data" SharedPreferences file
 * through a lazily created singleton. The Vegas methods pick one of four record keys from the draw
 * count and a cumulative flag. A draw count of 3 selects the draw-three keys and any other value
 * selects the draw-one keys. Game and win counts are seeded from GameStat totals the first time
 * they are read, and from then on the setters maintain the stored values. Every write uses apply.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.model.GameStat;

public class GameData {

    private static final String SP_NAME = "game_data";
    private static final String DRAW1_VEGAS_HIGHEST_SCORE = "draw1_vegas_highest_score";
    private static final String DRAW3_VEGAS_HIGHEST_SCORE = "draw3_vegas_highest_score";
    private static final String DRAW1_VEGAS_CUMULATIVE_HIGHEST_SCORE = "draw1_vegas_cumulative_highest_score";
    private static final String DRAW3_VEGAS_CUMULATIVE_HIGHEST_SCORE = "draw3_vegas_cumulative_highest_score";
    private static final String KEY_HAS_SHOW_CARDBACK_DELETE_MSG = "has_show_cardback_delete_msg";

    private static volatile GameData sInstance;
    private final SharedPreferences mSharedPreferences;

    private static final String DRAW3_VEGAS_CUMULATIVE_SCORE = "draw3_vegas_cumulative_score";
    private static final String DRAW1_VEGAS_CUMULATIVE_SCORE = "draw1_vegas_cumulative_score";
    private static final String KEY_WIN_STREAK = "win_streak";
    private static final String KEY_GAME_COUNT = "game_count";
    private static final String KEY_WIN_COUNT = "win_count";

    /* private constructor , singleton*/
    private GameData() {
        Context ctx = App.getAppContext();
        mSharedPreferences = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static GameData getInstance() {
        if (sInstance == null) {
            synchronized (GameData.class) {
                if (sInstance == null) {
                    sInstance = new GameData();
                }
            }
        }
        return sInstance;
    }

    /**
     * An empty key is treated as absent and is never passed to SharedPreferences.
     */
    private boolean hasKey(String key) {
        if (TextUtils.isEmpty(key))
            return false;
        return mSharedPreferences.contains(key);
    }

    private void remove(String key) {
        if (TextUtils.isEmpty(key))
            return;
        mSharedPreferences.edit().remove(key).apply();
    }

    public int getGameCount() {
        Context context = App.getAppContext();

        // On the first read the count is copied from GameStat's total. apply updates the in-memory
        // preferences before returning, so the getInt below already sees the seeded value.
        if (!mSharedPreferences.contains(KEY_GAME_COUNT)) {
            setGameCount(GameStat.getInstance(context).getTotalGameCount());
        }

        return mSharedPreferences.getInt(KEY_GAME_COUNT,0);
    }

    public int getVegasCumulativeScore(int drawCount) {
        // Only 3 selects the draw-three key, and 1 or any other count, such as 0, falls to the
        // draw-one key.
        String key = (drawCount == 3) ? DRAW3_VEGAS_CUMULATIVE_SCORE : DRAW1_VEGAS_CUMULATIVE_SCORE;
        return mSharedPreferences.getInt(key, 0);
    }

    public int getVegasHighestScore(int drawCount, boolean cumulative) {
        String key;
        if (drawCount == 3) {
            key = cumulative ? DRAW3_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW3_VEGAS_HIGHEST_SCORE;
        } else {
            key = cumulative ? DRAW1_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW1_VEGAS_HIGHEST_SCORE;
        }

        return mSharedPreferences.getInt(key, 0);
    }

    public int getWinCount() {
        Context context = App.getAppContext();

        // Seeded the same way as getGameCount, but from GameStat's total won count.
        if (!mSharedPreferences.contains(KEY_WIN_COUNT)) {
            setWinCount(GameStat.getInstance(context).getTotalWonCount());
        }
        return mSharedPreferences.getInt(KEY_WIN_COUNT,0);
    }

    public int getWinStreak() {
        return mSharedPreferences.getInt(KEY_WIN_STREAK, 0);
    }

    public boolean hasShowCardbackDeleteMsg() {
        return mSharedPreferences.getBoolean(KEY_HAS_SHOW_CARDBACK_DELETE_MSG, false);
    }

    public void resetVegasHighestScore(int drawCount, boolean cumulative) {
        String key;
        if (drawCount == 3) {
            key = cumulative ? DRAW3_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW3_VEGAS_HIGHEST_SCORE;
        } else {
            key = cumulative ? DRAW1_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW1_VEGAS_HIGHEST_SCORE;
        }

        // Removing the key, rather than storing 0, lets the next updateVegasHighestScore record
        // any score, including a negative one.
        remove(key);
    }

    public void setGameCount(int gameCount) {
        mSharedPreferences.edit()
                .putInt(KEY_GAME_COUNT, gameCount)
                .apply();
    }

    public void setHasShowCardbackDeleteMsg(boolean hasShow) {
        mSharedPreferences.edit()
                .putBoolean(KEY_HAS_SHOW_CARDBACK_DELETE_MSG, hasShow)
                .apply();
    }

    public void setVegasCumulativeScore(int drawCount, int accumulatedScore) {
        String key = (drawCount == 3) ? DRAW3_VEGAS_CUMULATIVE_SCORE : DRAW1_VEGAS_CUMULATIVE_SCORE;

        mSharedPreferences.edit()
                .putInt(key, accumulatedScore)
                .apply();
    }

    public void setVegasHighestScore(int drawCount, boolean cumulative, int highestScore) {
        String key;
        if (drawCount == 3) {
            key = cumulative ? DRAW3_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW3_VEGAS_HIGHEST_SCORE;
        } else {
            key = cumulative ? DRAW1_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW1_VEGAS_HIGHEST_SCORE;
        }

        mSharedPreferences.edit()
                .putInt(key, highestScore)
                .apply();
    }

    public void setWinCount(int gameCount) {
        mSharedPreferences.edit().putInt(KEY_WIN_COUNT, gameCount).apply();
    }

    public void setWinStreak(int winStreak) {
        Context context = App.getAppContext();
        mSharedPreferences.edit().putInt(GameData.KEY_WIN_STREAK, winStreak).apply();
    }

    public void updateVegasHighestScore(int drawCount, boolean cumulative, int currentScore) {
        String key;
        if (drawCount == 3) {
            key = cumulative ? DRAW3_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW3_VEGAS_HIGHEST_SCORE;
        } else {
            key = cumulative ? DRAW1_VEGAS_CUMULATIVE_HIGHEST_SCORE : DRAW1_VEGAS_HIGHEST_SCORE;
        }

        // A missing key always takes the current score, because the default of 0 would otherwise
        // block negative Vegas results. For example, with no record a score of -52 is stored, and
        // a later -10 replaces it because -52 < -10. An equal score leaves the record untouched.
        if (!hasKey(key) || getVegasHighestScore(drawCount, cumulative) < currentScore) {
            setVegasHighestScore(drawCount, cumulative, currentScore);
        }
    }
}
