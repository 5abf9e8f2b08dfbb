/*
 * Counts rapid taps on the undo button. On the fifth tap in a streak whose gaps are each under a
 * second, it posts LongPressUndoPromptEvent on the default EventBus and stores a flag, so the
 * event fires at most once per install. The counter and timestamp are static and not persisted, so
 * a streak resets when the process restarts.
 */
package com.calvenex.game.solitaire.strategy;

import android.content.Context;

import com.calvenex.game.solitaire.App;

import de.greenrobot.event.EventBus;

public class UndoBtnStrategy {
    private static final String SP_NAME = "";
    private static final String KEY_HAS_SHOWED_LONG_PRESS_UNDO_PROMPT = "has_showed_long_press_undo_prompt";

    private static int undoBtnContinuousClickCount = 0;
    private static long lastUndoBtnClickTime = 0;

    private static boolean hasShowedLongPressUndoPrompt() {
        return App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_SHOWED_LONG_PRESS_UNDO_PROMPT, false);
    }

    public static void onUndoBtnClick() {
        if (hasShowedLongPressUndoPrompt()) {
            return;
        }
        long now = System.currentTimeMillis();
        // A gap of one second or more restarts the streak, e.g. taps at 0, 400 and 1500 ms count
        // 1, 2, then 1.
        if (now - lastUndoBtnClickTime >= 1000) {
            undoBtnContinuousClickCount = 0;
        }
        ++undoBtnContinuousClickCount;
        lastUndoBtnClickTime = now;
        if (undoBtnContinuousClickCount >= 5) {
            EventBus.getDefault().post(new LongPressUndoPromptEvent());
            // The flag is stored right after posting so that every later tap returns at the top.
            setHasShowedLongPressUndoPrompt();
        }
    }

    private static void setHasShowedLongPressUndoPrompt() {
        App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_SHOWED_LONG_PRESS_UNDO_PROMPT, true).apply();
    }

    public static class LongPressUndoPromptEvent {
    }
}
