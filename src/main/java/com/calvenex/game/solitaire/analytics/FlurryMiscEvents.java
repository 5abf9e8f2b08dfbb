/*
 * Static helpers send Flurry events for wand placement, wins, ad removal, theme videos and
 * language changes. Each builds a parameter map and passes it to FlurryAgent.logEvent, with no
 * shared state between calls.
 */
package com.calvenex.game.solitaire.analytics;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryMiscEvents {

    public static void logWandPlace(String wandPos) {
        Map<String, String> params = new HashMap<>();
        params.put("place", wandPos);
        FlurryAgent.logEvent("15_wandplace", params);
    }

    public static void logWin(boolean threeCard) {
        Map<String, String> params = new HashMap<>();
        // Three-card mode reports draw 3, otherwise 1.
        params.put("draw", threeCard ? "3" : "1");
        FlurryAgent.logEvent("Win", params);
    }

    public static void logRemoveAdsSucceed(String where) {
        Map<String ,String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and empty alike, so either becomes unknown.
        map.put("where", TextUtils.isEmpty(where) ? "unknown" : where);
        FlurryAgent.logEvent("remove_ads_succeed", map);
    }

    public static void logThemeVideo(boolean fullWatched) {
        Map<String, String> map = new HashMap<>();
        map.put("watch", String.valueOf(fullWatched));
        FlurryAgent.logEvent("theme-video", map);
    }

    public static void logRemoveAdsClick(String where) {
        Map<String ,String> map = new HashMap<>();
        // Same null or empty fallback to unknown as logRemoveAdsSucceed.
        map.put("where", TextUtils.isEmpty(where) ? "unknown" : where);
        FlurryAgent.logEvent("remove_ads_click", map);
    }

    public static void logThemeVideoPlayout() {
        FlurryAgent.logEvent("theme_video_playout");
    }

    public static void logLanguageChange(String oldLanguage, String newLanguage, String systemLanguage) {
        Map<String ,String> map = new HashMap<>();
        // Game language1 holds the language before the change, the same key logGameState uses for
        // the current language.
        map.put("Game language1", oldLanguage);
        map.put("Game language2", newLanguage);
        map.put("system language", systemLanguage);
        FlurryAgent.logEvent("change-language", map);
    }
}
