/*
 * Keeps the remaining update interval in a static field, in memory only. The getter and setter
 * read and write it directly.
 */
package com.calvenex.game.solitaire.util;

public class UpdateUtils {
    private static final String SP_NAME = "update_utils";
    private static final String KEY_UPDATE_INTERVAL_REMAIN = "update_interval_remain";
    public static int updateIntervalRemain;

    public static int getUpdateInterval() {
        return updateIntervalRemain;
    }

    public static void setUpdateInterval(int interval) {
        updateIntervalRemain = interval;
    }

}
