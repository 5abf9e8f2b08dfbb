package com.calvenex.game.solitaire.strategy;

/**
 * Declares no members. Because it is final, it cannot be subclassed.
 */
public final class StrategyStub {
}
