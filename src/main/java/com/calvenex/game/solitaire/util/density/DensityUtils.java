package com.calvenex.game.solitaire.util.density;

import android.content.Context;

import com.talsaren.calvenex.solitaire.R;

public class DensityUtils {

    // Derives a density dpi value from the pixel size of dp_10.
    public static int getDensityPixels(Context context) {
        int dp10Pixels = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Pixels per dp times 160 gives dpi; e.g. 30 px for dp_10 gives 3 x 160 = 480.
        int density = (int) ((dp10Pixels / 10f) * 160);
        return density;
    }
}
