// Stand-in for the com.utility ad library's rewarded ad (not served here): a load always fails.
package com.utility.ad.rewarded;

import android.util.Log;

import org.json.JSONObject;

public class RewardedAd {
    private final String name;
    private final JSONObject config;

    public RewardedAd(String name, JSONObject config) {
        this.name = name;
        this.config = config;
    }

    public void load(RewardedAdListener listener) {
        Log.d("RewardedAd", name + " not filled, no ad service here (config " + config + ")");
        listener.onFailure(this);
    }

    @Override
    public String toString() {
        return "RewardedAd " + name;
    }
}
