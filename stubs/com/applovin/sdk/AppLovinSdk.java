// Stand-in for the AppLovin ad SDK (ad services are not rebuilt): no ads play, so settings are only logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final Settings settings = new Settings();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        public void setMuted(boolean muted) {
            Log.d("AppLovinSdk", "muted " + muted);
        }
    }
}
