/*
 * Empty abstract base with no members, extended by the experiment classes in this package.
 */
package com.calvenex.game.solitaire.strategy;

public abstract class BaseExperiment {
}
