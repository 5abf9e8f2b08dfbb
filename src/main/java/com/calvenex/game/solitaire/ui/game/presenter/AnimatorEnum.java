/*
 * Gives each kind of card animation a fixed duration, which getDuration returns. The undo variants
 * are 200, which is shorter than the 250 of their forward moves, and HINT_MOVE is the longest at
 * 700.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

public enum AnimatorEnum {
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
    /**
     * 魔术按钮位移动画.
     */
    MAGIC(250)
    ;
    private final int duration;

    AnimatorEnum(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
