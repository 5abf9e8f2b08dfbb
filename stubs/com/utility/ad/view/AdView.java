// Stand-in for the com.utility ad library's banner (not served here): a load always fails, no banner view is added.
package com.utility.ad.view;

import android.util.Log;
import android.view.ViewGroup;

import org.json.JSONObject;

public class AdView {
    private static final String TAG = "AdView";

    private final String name;
    private final JSONObject config;

    public AdView(String name, JSONObject config) {
        this.name = name;
        this.config = config;
    }

    public void load(AdViewListener listener) {
        Log.d(TAG, name + " not filled, no ad service here (config " + config + ")");
        listener.onFailure(this);
    }

    public void addInViewGroup(ViewGroup container) {
        Log.d(TAG, name + " not added: no banner loaded");
    }

    public void removeFromContainer() {
    }

    @Override
    public String toString() {
        return "AdView " + name;
    }
}
