// Stand-in for the com.utility ad library's interstitial (not served here): a load always fails, show does nothing.
package com.utility.ad.interstitial;

import android.util.Log;

import org.json.JSONObject;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private final String name;
    private final JSONObject config;

    public InterstitialAd(String name, JSONObject config) {
        this.name = name;
        this.config = config;
    }

    public void load(InterstitialAdListener listener) {
        Log.d(TAG, name + " not filled, no ad service here (config " + config + ")");
        listener.onFailure(this);
    }

    public boolean show() {
        Log.d(TAG, name + " not shown: not loaded");
        return false;
    }

    @Override
    public String toString() {
        return "InterstitialAd " + name;
    }
}
