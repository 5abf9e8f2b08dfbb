/*
 * Rewrites a Resources object's display metrics in place. adapt sets a density that fits a fixed
 * design width to the screen's short side, and restore returns the metrics to the density the
 * device first reported. Targets and originals are both computed once, on the first call of either
 * method, and kept in static fields shared by every caller.
 */
package com.calvenex.game.solitaire.util.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.talsaren.calvenex.solitaire.R;

public class ScreenAdaptive {

    private static float targetDensity;
    private static float targetScaleDensity;
    private static int targetDensityDpi;

    private static final int DESIGN_SIZE = 360;//以ui设计图尺寸360为基准尺寸来进行缩放
    private static final int DESIGN_SIZE_4_3 = 480;//以ui设计图尺寸480为基准尺寸来进行缩放(针对4:3的屏幕)

    private static float originDensity;
    private static float originScaleDensity;
    private static int originDensityDpi;

    private ScreenAdaptive(){}

    @SuppressWarnings("unused")
    public static Resources adapt(Resources resources) {
        initValue(resources);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics.density != targetDensity ||
                metrics.scaledDensity != targetDensity ||
                metrics.densityDpi != targetDensityDpi) {
            metrics.density = targetDensity;
            metrics.scaledDensity = targetScaleDensity;
            metrics.densityDpi = targetDensityDpi;
        }
        return resources;
    }

    //dp = px *160/density
    //px = dp * density/160
    @SuppressWarnings("unused")
    public static int getDensity(Context context) {
        // Inverts px = dp * dpi / 160 using the 10 dp dimension; e.g. 30 px gives 30 / 10 * 160 =
        // 480.
        int size = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        return (int) (size / 10.f * 160);
    }

    private static void initValue(Resources resources) {
        // Runs only while any target is still zero, so the originals are read from the metrics
        // passed on that first call and never refreshed.
        if (targetDensity == 0 || targetScaleDensity == 0 || targetDensityDpi == 0) {
            // 只在第一次赋值的时候再做如下运算
            DisplayMetrics metrics = resources.getDisplayMetrics();
            originDensity = metrics.density;
            originScaleDensity = metrics.scaledDensity;
            originDensityDpi = metrics.densityDpi;

            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            final int min = Math.min(widthPixels, heightPixels);
            final int max = Math.max(widthPixels, heightPixels);
            // Example: 1080x1440 gives 1080/1440 = 0.75, above 0.7, so density is 1080/480 = 2.25;
            // 1080x1920 gives 0.5625, so density is 1080/360 = 3.0.
            if (min * 1.f / max > 0.7f) {//接近4:3的屏幕比例，取屏幕短边以480设计尺寸为基准来缩放
                targetDensity = min / (float) DESIGN_SIZE_4_3;
            } else {//其他屏幕比例，取屏幕短边以360设计尺寸为基准来缩放
                targetDensity = min / (float) DESIGN_SIZE;
            }
            targetScaleDensity = targetDensity;
            // Follows the 160 dpi baseline, so density 3.0 gives 480.
            targetDensityDpi = (int) (targetScaleDensity * 160);
        }
    }



    public static Resources restore(Resources resources) {
        initValue(resources);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics.density != originDensity ||
                metrics.scaledDensity != originScaleDensity ||
                metrics.densityDpi != originDensityDpi) {
            metrics.density = originDensity;
            metrics.scaledDensity = originScaleDensity;
            metrics.densityDpi = originDensityDpi;
        }
        return resources;
    }
}
