// Stand-in for the Flurry analytics SDK: events are logged, nothing is sent.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d("Flurry", eventId + " " + parameters);
    }
}
