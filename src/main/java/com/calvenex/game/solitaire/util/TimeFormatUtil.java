/*
 * Splits a second count into minute text and zero-padded second text; for example, 125 gives "2"
 * and "05".
 */
package com.calvenex.game.solitaire.util;

public class TimeFormatUtil {
    public static String formatMinute(int second) {
        return second / 60 + "";
    }

    public static String formatSecond(int second) {
        int s = second % 60;
        return (s >= 10 ? "" : "0") + s;
    }
}
