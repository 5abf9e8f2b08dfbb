/*
 * Converts dimension resources to pixels: dipToPix truncates the float from getDimension, while
 * spToPix uses getDimensionPixelSize, which rounds.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;

public class DimensionUtils {
    private DimensionUtils() {}

    public static int dipToPix(Context context, int id) {
        return (int) context.getResources().getDimension(id);
    }

    public static int spToPix(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
