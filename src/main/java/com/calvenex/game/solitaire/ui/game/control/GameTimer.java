/*
 * Starts, pauses and restores a one-second move timer on the presenter, saving under
 * "start_game_timer" whether it was running so restoreTimer can resume it.
 */
package com.calvenex.game.solitaire.ui.game.control;

import android.content.SharedPreferences;

class GameTimer {
    private GamePresenter presenter;
    private SharedPreferences prefs;

    GameTimer(GamePresenter presenter, SharedPreferences prefs) {
        this.presenter = presenter;
        this.prefs = prefs;
    }

    /**
     * Cancels like pauseTimer but leaves the saved flag untouched, so a later restoreTimer still
     * resumes a timer that was running.
     */
    void stopTimer() {
        presenter.cancelMoveTimer();
    }

    void pauseTimer() {
        presenter.cancelMoveTimer();
        prefs.edit().putBoolean("start_game_timer", false).apply();
    }

    void startTimer() {
        presenter.scheduleMoveTimer(1000);
        prefs.edit().putBoolean("start_game_timer", true).apply();
    }

    void restoreTimer() {
        if (prefs.getBoolean("start_game_timer", false)) {
            presenter.scheduleMoveTimer(1000);
        }
    }
}
