/*
 * Counts rapid undo presses. Once five come in quick succession, it emits a PromptEvent a single
 * time, and a stored flag blocks any later prompt.
 */
package com.calvenex.game.solitaire.experiment;

import android.content.Context;

import com.calvenex.game.solitaire.App;

public class UndoPrompt {
    private static int tapCount = 0;
    private static long lastTapTime = 0;

    private static boolean hasShownPrompt() {
        return App.getContext().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("has_showed_long_press_undo_prompt", false);
    }

    /**
     * Each press within 1000 ms of the last one adds one. Otherwise the count restarts at 1.
     * Presses at 0, 400, 800, 1200 and 1600 ms reach five. The counters are static, so they reset
     * when the process restarts.
     */
    public static void onUndoPress() {
        if (hasShownPrompt()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTapTime >= 1000) {
            tapCount = 0;
        }
        tapCount++;
        lastTapTime = now;
        if (tapCount >= 5) {
            d.a.a.c_2.b().a(new PromptEvent());
            markShown();
        }
    }

    private static void markShown() {
        App.getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("has_showed_long_press_undo_prompt", true).apply();
    }

    public static class PromptEvent {}
}
