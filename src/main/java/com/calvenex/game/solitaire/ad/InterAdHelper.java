/*
 * Holds two global interstitial-ad flags, read and written directly elsewhere.
 */
package com.calvenex.game.solitaire.ad;

public class InterAdHelper {
    public static boolean isInterShowing = false;
    public static boolean interAdShowed = false;
}
