package com.calvenex.game.solitaire.dailybonus;

/** Provides API to track daily bonus. */
public interface DailyBonus {

    /**
     * Returns current status of daily bonus, or {@code null} if requests are
     * made too frequently or the current scheme has no rewards.
     */
    DailyBonusStatus getStatus();

    /**
     * Returns a string representing current scheme (never returns {@code null}).
     * A scheme denotes exactly which set of rewards are available. It is picked
     * randomly once and then stored.
     */
    String getScheme();

}
