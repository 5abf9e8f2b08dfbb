/*
 * Sends the UI2 screens' analytics events through one Firebase Analytics instance, created lazily.
 * Both getInstance methods share the same synchronized singleton; the no-argument one passes the
 * app context. The event names are constants, and each helper method logs one of them.
 */
package tracking;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics events of the UI2 screens, logged without parameters.
 */
public class EventTracker {
    public static final String EVENT_POINT_ADDED = "quest_point_added";
    public static final String EVENT_QUEST_COMPLETED_SHOWN = "quest_completed_shown";
    public static final String EVENT_FEEDBACK_SENT = "feedback_sent";
    public static final String EVENT_COIN_COUNT_ANIMATION = "coin_count_animation";
    private static EventTracker instance;
    private final FirebaseAnalytics analytics;

    private EventTracker(Context context) {
        // Only the application context is kept, so a singleton first created from an activity does
        // not hold on to that activity.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static EventTracker getInstance() {
        return getInstance(com.calvenex.game.solitaire.App.getAppContext());
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    public void logEvent(String event) {
        // A null bundle logs the event name with no parameters.
        analytics.logEvent(event, null);
    }

    public void onFeedbackSent() {
        logEvent(EVENT_FEEDBACK_SENT);
    }

    public void onCoinCountAnimationStart() {
        logEvent(EVENT_COIN_COUNT_ANIMATION);
    }
}
