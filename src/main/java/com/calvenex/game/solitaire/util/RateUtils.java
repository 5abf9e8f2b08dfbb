/*
 * Declares an empty interface with no members, so implementing it adds no behavior.
 */
package com.calvenex.game.solitaire.util;

public interface RateUtils {
}
