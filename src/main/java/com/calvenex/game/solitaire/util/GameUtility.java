/*
 * Caches screen size, density and pad detection in static fields that initialize fills lazily on
 * the first call to any getter or converter, and holds shared settings such as the requested
 * orientation and the default background and card back name strings. Conversions read the passed
 * context's current display metrics instead of the cached density, so only the size and pad
 * getters depend on the cache. updateScreenOrientationSetting stores an orientation, which takes
 * effect only when syncScreenOrientationSetting is later called with an activity.
 */
package com.calvenex.game.solitaire.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GameUtility {
    public enum Version {
        original, zbnetwork, lelenetwork, tigerllc, wolfllc, eagleinc, amber_moore
    };

    private static int sc_width;
    private static int sc_height;

    private static float density;
    private static float scaledDensity;
    private static boolean ispad;

    /**
     * Package-visible flag; once it is true, cached values are not refreshed unless initialize is
     * called again, so a rotation after first use leaves width and height as they were measured
     * then.
     */
    static boolean init;


    public static final String defaultGameBackground = "bg0";
    public static final String defaultCardBackStr = "cardback42";
    private static int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public static Version version = Version.original;


    /**
     * Seven entries each, all set to the same default name.
     */
    public static String defaultBackground[] = {defaultGameBackground, defaultGameBackground, defaultGameBackground, defaultGameBackground,
            defaultGameBackground, defaultGameBackground, defaultGameBackground};
    public static String defaultCardback[] = {defaultCardBackStr, defaultCardBackStr, defaultCardBackStr, defaultCardBackStr, defaultCardBackStr,
            defaultCardBackStr, defaultCardBackStr};


    public static int CurOrientation()
    {
        return orientation;
    }
    /**
     * Rounds half up for positive values: 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0,
     * truncated to 5 px.
     */
    public static int dpToPx(Context context, int dp) {
        if (!init) initialize(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }


    public static int getScreenHeightPixel(Context context) {
        if (!init) initialize(context);

        return sc_height;
    }

    public static int getScreenWidthPixel(Context context) {
        if (!init) initialize(context);
        return sc_width;
    }

    public static void initialize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        sc_width = metrics.widthPixels;
        sc_height = metrics.heightPixels;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;

        // Pad means the configured screen size class is large or extra large; normal and small
        // screens yield false.
        boolean xLarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean Large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        ispad = xLarge || Large;

        init = true;
    }

    public static boolean ispad(Context context) {
        if (!init) initialize(context);
        return ispad;
    }

    /**
     * Example: 10 px at density 3 gives 3.33, plus 0.5 is 3.83, truncated to 3 dp.
     */
    public static int pxToDp(Activity activity, int px) {
        if (!init) initialize(activity);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density + 0.5f);
        return dp;
    }

    public static int pxToSp(Activity activity, int px) {
        if (!init) initialize(activity);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int sp = (int) (px / displayMetrics.scaledDensity + 0.5f);
        return sp;
    }

    public static int spToPx(Activity activity, int sp) {
        if (!init) initialize(activity);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int px = (int) (sp * displayMetrics.scaledDensity + 0.5f);
        return px;
    }

    public static void syncScreenOrientationSetting(Activity activity) {
        // Applies whatever orientation was last stored, which is unspecified by default.
        activity.setRequestedOrientation(orientation);
    }

    public static void updateScreenOrientationSetting(int orientation) {
        GameUtility.orientation = orientation;
    }

}
