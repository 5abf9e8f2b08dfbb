package com.calvenex.game.solitaire.dailybonus;

import java.util.List;

/**
 * Provides information about current status of the daily bonus.
 */
public interface DailyBonusStatus {

    /** Returns an immutable list of available rewards */
    List<Reward> getRewards();

    /**
     * Checks the last check-in date against today's date.
     */
    boolean hasCheckedInToday();

    /**
     * Determines whether current reward is an instant reward.
     * @see Reward#isInstant()
     */
    boolean isCurrentInstant();

    /**
     * Returns current progress using the index of current reward (starting from 0).
     */
    int getProgress();

    /** Returns the reward at {@link #getProgress()} in {@link #getRewards()} */
    Reward getCurrentReward();

    /**
     * Check in for current reward.
     * @param doubled should be {@code true} if double check in applies
     * @throws IllegalStateException if {@link #hasCheckedInToday()} returns true
     */
    void checkIn(boolean doubled);

}
