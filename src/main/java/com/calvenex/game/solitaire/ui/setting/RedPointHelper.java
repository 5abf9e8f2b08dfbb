/*
 * Decides whether the settings red-dot badges should show, and records when the user dismisses
 * them, in a private SharedPreferences file named by SP_NAME. Each check first gates on the
 * install version from AppVersion (and, for the theme-discount dot, on total wins), then on a
 * per-badge dismissed flag. A dismiss call sets that flag to true, so every later check for that
 * badge returns false.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.AppVersion;

public class RedPointHelper {
    private static final String SP_NAME = "red_point";

    private static final String KEY_HAS_DISMISS_LANGUAGE_RED_POINT = "key_has_dismiss_language_red_point";
    private static final String KEY_HAS_DISMISS_THEME_DISCOUNT_RED_POINT = "key_has_dismiss_theme_discount_red_point";

    /**
     * Only the language dot feeds the settings entry's dot; the theme-discount dot has no effect
     * here.
     */
    public static boolean shouldShowSettingRedPoint(Context context) {
        return shouldShowLanguageRedPoint(context);
    }

    public static boolean shouldShowLanguageRedPoint(Context context) {
        // Installs at version 42 or later never show this dot; older installs show it until
        // dismissed.
        boolean isNewInstall = AppVersion.getInstallVersion() >= 42;

        if (isNewInstall) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean hasDismiss = sp.getBoolean(KEY_HAS_DISMISS_LANGUAGE_RED_POINT, false);
        return !hasDismiss;
    }

    public static void dismissLanguageRedPoint(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory prefs at once, so a
        // following should-show call sees the flag.
        sp.edit().putBoolean(KEY_HAS_DISMISS_LANGUAGE_RED_POINT, true).apply();
    }

    public static void dismissThemeDiscountRedPoint(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_HAS_DISMISS_THEME_DISCOUNT_RED_POINT, true).apply();
    }

    public static boolean shouldShowThemeDiscountRedPoint(Context context) {
        boolean isNewInstall = AppVersion.getInstallVersion() >= 42;
        // Wins are summed over draw-1 and draw-3 games; for example 1 + 1 = 2, which is enough to
        // pass the gate below.
        int won = GameStat.getInstance(context).getDraw1().getWonCnt() + GameStat.getInstance(context).getDraw3().getWonCnt();
        // Older installs skip the win requirement and go straight to the dismissed flag.
        if (isNewInstall && won < 2) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean hasDismiss = sp.getBoolean(KEY_HAS_DISMISS_THEME_DISCOUNT_RED_POINT, false);
        return !hasDismiss;
    }
}
