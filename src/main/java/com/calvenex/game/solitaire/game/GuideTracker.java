/*
 * Singleton that reports guided-deal analytics only for games whose isAutoComplete() is true.
 * countGuideDeal increments the persisted guide deal counter and logs a start event with the new
 * value. onGameOver logs an end event carrying the current counter and the quit flag without
 * changing the counter.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.analytics.AnalyticsEvents;

public class GuideTracker {
    private static volatile GuideTracker instance;

    private GuideTracker() {
    }

    public static GuideTracker getInstance() {
        if (instance == null) {
            synchronized (GuideTracker.class) {
                if (instance == null) {
                    instance = new GuideTracker();
                }
            }
        }
        return instance;
    }

    public void countGuideDeal(Calvenex calvenex) {
        if (!calvenex.isAutoComplete()) {
            return;
        }
        GameDataPrefs prefs = GameDataPrefs.getInstance(App.getContext());
        int count = prefs.getGuideDealCount();
        count++;
        prefs.setGuideDealCount(count);

        // Re-reading gives the same value as count, because apply() has already updated the
        // in-memory preferences.
        AnalyticsEvents.logGuideDealStart(prefs.getGuideDealCount());
    }

    public void onGameOver(Calvenex calvenex, boolean isQuit) {
        if (!calvenex.isAutoComplete()) {
            return;
        }

        GameDataPrefs prefs = GameDataPrefs.getInstance(App.getContext());
        int count = prefs.getGuideDealCount();

        boolean isWin = calvenex.isWon();
        int moveCount = calvenex.getMoveCount();
        int undoCount = calvenex.getActionCount();

        AnalyticsEvents.logGuideDealEnd(calvenex, count, isQuit);
    }
}
