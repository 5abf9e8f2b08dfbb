// Stand-in for the Adjust SDK (attribution analytics): calls are logged, nothing is sent.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.d(TAG, "onCreate app " + config.appToken + " (" + config.environment + ")");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "event " + event.eventToken);
    }
}
