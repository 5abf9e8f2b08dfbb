/*
 * Holds event names, parameter keys and values for language, wand-placement, remove-ads, win and
 * theme-video analytics. Two private helpers send a Firebase Analytics event, either without
 * parameters or with a string map copied into a Bundle. All seven public log methods have empty
 * bodies, so nothing in this class sends an event as written.
 */
package com.calvenex.game.solitaire.statistics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvenex.game.solitaire.App;

import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class Flurry49 {
    // As the only constructor it is private, so the class is used only through static members.
    private Flurry49() {
    }

    private static void logEvent(String event) {
        FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, null);
    }

    // Copies the same way as the Flurry42 helper: each key's value goes in as a string extra, and
    // a null map throws at keySet.
    private static void logEvent(String event, @NonNull Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            bundle.putString(key, params.get(key));
        }
        FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, bundle);
    }

    public static final String CHANGE_LANGUAGE = "change-language";
    public static final String KEY_LANGUAGE_AFTER = "Game language2";
    // Shares its text with Flurry42.KEY_GAME_STATE_LANGUAGE, and KEY_LANGUAGE_SYSTEM matches
    // Flurry42.KEY_GAME_STATE_SYSTEM_LANGUAGE.
    public static final String KEY_LANGUAGE_BEFORE = "Game language1";

    public static final String KEY_LANGUAGE_SYSTEM = "system language";

    public static final String KEY_WAND_PLACE = "place";

    public static final String KEY_DRAW = "draw";


    public static final String KEY_WATCH = "watch";

    public static final String WIN = "Win";

    @SuppressWarnings("SpellCheckingInspection")
    public static final String NO_HINT_WAND_PLACE = "15_wandplace";

    public static final String VALUE_WAND_PLACE_GREEN_BOTTOM = "greenbottom";
    public static final String VALUE_WAND_PLACE_GREEN_TOP = "greentop";
    public static final String VALUE_WAND_PLACE_YELLOW_TOP = "yellowtop";

    public static final String REMOVE_AD_CLICK = "remove_ads_click";
    public static final String KEY_REMOVE_AD_WHERE = "where";

    public static final String REMOVE_AD_NEW_GAME = "newgame";
    public static final String REMOVE_AD_SETTING = "setting";
    public static final String REMOVE_AD_UNKNOWN = "unknown";

    public static final String REMOVE_AD_SUCCEED = "remove_ads_succeed";

    public static final String THEME_VIDEO_DONE = "theme_video_playout";

    // Same text as Flurry42.VIDEO_THEME.
    public static final String THEME_VIDEO = "theme-video";

    public static void logRemoveAdSucceed(String where) {

    }

    public static void logSelectLanguage(String firstLanguage, String currentLanguage, String systemLanguage) {

    }

    public static void logRemoveAdClick(String where) {

    }

    public static void log15NoHint(String place) {

    }

    public static void logWin(boolean newUser) {

    }

    public static void logThemeVideo(boolean newUser) {

    }

    public static void logThemeWatchVideoDone() {

    }
}
