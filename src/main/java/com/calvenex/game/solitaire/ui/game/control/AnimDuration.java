/*
 * Named animation lengths in milliseconds, each fixed at construction and read through
 * getDurationMs; undo variants run shorter, e.g. UNDO_MOVE 200 against MOVE 250.
 */
package com.calvenex.game.solitaire.ui.game.control;

public enum AnimDuration {
    MOVE(250),

    UNDO_MOVE(200),

    DEAL(250),

    UNDO_DEAL(200),

    RECYCLER(250),

    UNDO_RECYCLER(200),

    CONFIG_CHANGE(100),

    HINT_INFO(100),

    FIRST_IN(10),

    HINT_MOVE(700),

    MAGIC(250);
    private final int durationMs;

    private AnimDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getDurationMs() {
        return durationMs;
    }

}
