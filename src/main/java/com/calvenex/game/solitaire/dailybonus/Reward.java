package com.calvenex.game.solitaire.dailybonus;

/** A reward is an instance of something which user wins when she checks-in. */
public abstract class Reward {

    /**
     * Tells whether current reward is an instant reward.
     * Coin and gem rewards are instant; a timed multiplier is not.
     * @see DailyBonusStatus#isCurrentInstant()
     */
    abstract boolean isInstant();

    /** Applies this reward */
    abstract void apply();

}
