/*
 * Wraps the presenter's game-time updates and persists whether the timer is running under
 * "start_game_timer". startTimer sets that flag and pauseTimer clears it. restoreTimer resumes at
 * a 1000 interval only when the flag is set. stopTimer halts updates without touching the flag, so
 * a later restoreTimer still resumes.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.content.SharedPreferences;

class GameTimerController {

    private GamePresenter presenter;
    private SharedPreferences preferences;

    GameTimerController(GamePresenter presenter, SharedPreferences preferences) {
        this.presenter = presenter;
        this.preferences = preferences;
    }

    void stopTimer() {
        presenter.stopUpdateGameTime();;
    }

    void restoreTimer() {
        //resume timer
        boolean running = preferences.getBoolean("start_game_timer", false);
        if (running) {
            presenter.startUpdateTime(1000);
        }
    }

    void pauseTimer() {
        presenter.stopUpdateGameTime();
        preferences.edit().putBoolean("start_game_timer", false).apply();
    }

    void startTimer() {
        presenter.startUpdateTime(1000);
        preferences.edit().putBoolean("start_game_timer", true).apply();
    }
}
