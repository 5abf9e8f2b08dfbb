/*
 * Persists game counters and guide flags in the "game_data" SharedPreferences file. Instance
 * methods use the prefs captured by the lazily created singleton, while static methods reopen the
 * same file through the application context on each call, so both read and write the same keys.
 * Game and win counts are seeded from the GameStat totals the first time they are read.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.model.GameStat;

public class GameDataPrefs {
    private static volatile GameDataPrefs instance;

    private SharedPreferences prefs;

    private GameDataPrefs(Context context) {
        prefs = context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field. Only the context passed on the first call is
     * used to open the preferences, and later arguments are ignored.
     */
    public static GameDataPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (GameDataPrefs.class) {
                if (instance == null) {
                    instance = new GameDataPrefs(context);
                }
            }
        }
        return instance;
    }

    public static void setGameCount(int gameCount) {
        App.getContext().getSharedPreferences("game_data", Context.MODE_PRIVATE)
                .edit().putInt("game_count", gameCount).apply();
    }

    public static int getGameCount() {
        Context context = App.getContext();
        SharedPreferences prefs = context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
        // apply() updates the in-memory map at once, so the getInt below already sees the seeded
        // value. Once the key exists, GameStat is not consulted again.
        if (!prefs.contains("game_count")) {
            setGameCount(GameStat.getInstance(context).getTotalGames());
        }
        return prefs.getInt("game_count", 0);
    }

    public static int getWinCount() {
        Context context = App.getContext();
        SharedPreferences prefs = App.getContext().getSharedPreferences("game_data", Context.MODE_PRIVATE);
        if (!prefs.contains("win_count")) {
            setWinCount(GameStat.getInstance(context).getWinCount());
        }
        return prefs.getInt("win_count", 0);
    }

    public static int getWinStreak() {
        return App.getContext().getSharedPreferences("game_data", Context.MODE_PRIVATE)
                .getInt("win_streak", 0);
    }

    public boolean isCardbackDeleteMsgShown() {
        return prefs.getBoolean("has_show_cardback_delete_msg", false);
    }

    public static void setWinCount(int gameCount) {
        App.getContext().getSharedPreferences("game_data", Context.MODE_PRIVATE)
                .edit().putInt("win_count", gameCount).apply();
    }

    public static void setWinStreak(int streak) {
        App.getContext().getSharedPreferences("game_data", Context.MODE_PRIVATE)
                .edit().putInt("win_streak", streak).apply();
    }

    public void setCardbackDeleteMsgShown(boolean shown) {
        prefs.edit().putBoolean("has_show_cardback_delete_msg", shown).apply();
    }

    public void setGuideDealCount(int count) {
        prefs.edit().putInt("guide_deal_count", count).apply();
    }

    public int getGuideDealCount() {
        return prefs.getInt("guide_deal_count", 0);
    }
}
