// Stand-in for the com.utility config library (not served here): keeps the local config it is given; no remote config.
package com.utility;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtility {
    private static final String TAG = "ConfigUtility";
    private static final ConfigUtility INSTANCE = new ConfigUtility();

    private boolean debug;
    private JSONObject config = new JSONObject();

    public static ConfigUtility getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    // The remote config named configName is never fetched, so onUpdate is never run.
    public void initialize(Context context, String configName, String localConfig, Runnable onUpdate) {
        try {
            config = new JSONObject(localConfig);
        } catch (JSONException e) {
            Log.e(TAG, "bad local config for " + configName, e);
        }
        if (debug) {
            Log.d(TAG, configName + ": " + config);
        }
    }

    // The "ad" section named name, or null when the config has none.
    public JSONObject getAdConfig(String name) {
        JSONObject ad = config.optJSONObject("ad");
        return ad == null ? null : ad.optJSONObject(name);
    }

    // No config server here: no update is pulled.
    public boolean checkConfigUD(Context context) {
        Log.d(TAG, "checkConfigUD: no config server, keeping the local config");
        return false;
    }
}
