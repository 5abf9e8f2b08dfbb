/*
 * Sends one Firebase Analytics event for each step of the new-theme prompt: shown, preview, apply
 * and close.
 */
package com.calvenex.game.solitaire.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvenex.game.solitaire.App;

/**
 * Analytics events of the dialog that offers the new card face.
 */
public class ThemeTracker {
    /**
     * No instances. Every member is static.
     */
    private ThemeTracker() {
    }

    public static void trackAskNewThemeShown() {
        logEvent("ask-new-theme-show");
    }

    public static void trackAskNewThemePreview() {
        logEvent("ask-new-theme-preview");
    }

    public static void trackAskNewThemeApply() {
        logEvent("ask-new-theme-apply");
    }

    public static void trackAskNewThemeClosed() {
        logEvent("ask-new-theme-close");
    }

    /**
     * Logs the event name with no parameters, getting the Firebase instance on each call from
     * App.getAppContext().
     */
    private static void logEvent(String event) {
        FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, null);
    }
}
