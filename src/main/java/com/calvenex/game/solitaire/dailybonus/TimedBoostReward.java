package com.calvenex.game.solitaire.dailybonus;

import com.calvenex.game.solitaire.game.VictoryRewardCalculator;

/** A reward which is a timed multiplier */
public class TimedBoostReward extends Reward {

    private final long duration;
    private final float multiplier;

    private final VictoryRewardCalculator boosts;

    /**
     * The VictoryBonus instance is fetched once at construction. Every apply starts the timer
     * again with the same duration and multiplier.
     */
    TimedBoostReward(long duration, float multiplier) {
        this.duration = duration;
        this.multiplier = multiplier;
        boosts = VictoryRewardCalculator.getInstance();
    }

    @Override
    void apply() {
        boosts.countDownMulti(duration, multiplier);
    }

    /** An amount of time which multiplier takes effect */
    public long getDuration() {
        return duration;
    }

    /** Returns the multiplier */
    public float getMultiplier() {
        return multiplier;
    }

    @Override
    boolean isInstant() {
        return false;
    }
}
