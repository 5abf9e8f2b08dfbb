/*
 * Debounces taps using one timestamp shared by all callers.
 */
package com.calvenex.game.solitaire.util;

public class NoDoubleClickUtil {

    private static final int INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: after a tap accepted at t, a tap at t+800 returns true and one at t+1100
        // returns false, because rejected taps do not move lastClickTime.
        if (time - lastClickTime <= INTERVAL && time >= lastClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
