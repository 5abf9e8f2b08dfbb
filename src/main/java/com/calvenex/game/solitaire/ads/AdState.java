/*
 * Holds one process-wide boolean flag, shown, that starts false.
 */
package com.calvenex.game.solitaire.ads;

public class AdState {

    public static boolean shown = false;
}
