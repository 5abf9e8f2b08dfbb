/*
 * Turns "vungle" configs into interstitial ads keyed by their "place" value and a single rewarded
 * ad, all sharing one app id. onCreate initializes the Vungle SDK once with the application
 * context and needs that app id, so parsing must come first. The init callback reloads every
 * registered ad on success. On error it clears the initialized flag so a later onCreate tries
 * again. onDestroy resets the shared state so a new cycle starts from parsing.
 */
package com.utility.ad.vungle;

import android.app.Activity;

import common.util.Log;
import common.util.ad.interstitial.InterstitialAd;
import common.util.ad.rewarded.RewardedAd;
import common.util.ad.banner.AdView;

import com.utility.ad.parser.AdParser;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VungleAdParser extends AdParser {
    private boolean initialized = false;
    private String appId = null;
    private HashMap<String, VungleInterstitialAd> interstitialAds = new HashMap<>();
    private VungleRewardedAd rewardedAd = null;

    /**
     * Builds an array sized to fit every interstitial placement plus the rewarded one, if present,
     * in the last slot. For example, two interstitials and a rewarded ad give a length-3 array
     * with the rewarded placement at index 2.
     */
    private String[] getPlacementIds() {
        String[] ids;
        if (rewardedAd == null) {
            ids = new String[interstitialAds.keySet().size()];
            // Because the array already has exactly the set's size, toArray fills it in place from
            // index 0.
            interstitialAds.keySet().toArray(ids);
        } else {
            ids = new String[interstitialAds.keySet().size() + 1];
            interstitialAds.keySet().toArray(ids);
            ids[interstitialAds.keySet().size()] = rewardedAd.getPlacementId();
        }
        return ids;
    }

    @Override
    public String getStatus() {
        StringBuilder builder = new StringBuilder();
        builder.append("PARSER: ");
        builder.append("vungle");
        builder.append(". VERSION: ");
        builder.append("1.2.29");
        if (isSatisfied()) {
            builder.append(". NETWORK VERSION: ");
            builder.append("6.9.1");
        } else {
            builder.append(". NETWORK not found");
        }
        return builder.toString();
    }

    @Override
    public boolean isSatisfied() {
        try {
            Class.forName("com.vungle.warren.BuildConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Activity ac) {
        if (initialized) {
            return;
        }
        if (appId == null) {
            Log.log("vungle library init failed, no appid found");
            return;
        }
        // The flag is set before the asynchronous init starts, so repeated onCreate calls do not
        // start a second init while one is pending.
        initialized = true;
        getPlacementIds();
        InitCallback initCallback = new InitCallback() {
            @Override
            public void onSuccess() {
                Log.log("vungle library init succ, check vungle ad reload if the called before initialize finish");
                // Ads requested before init completed are reloaded here, including any added to
                // the map while init ran.
                Iterator<VungleInterstitialAd> itr = interstitialAds.values().iterator();
                while (itr.hasNext()) {
                    VungleInterstitialAd ad = itr.next();
                    ad.reload();
                }
                if (rewardedAd != null) {
                    rewardedAd.reload();
                }
            }

            @Override
            public void onError(VungleException throwable) {
                Log.log("vungle library init failed: " + throwable);
                // Clearing the flag lets the next onCreate call start initialization again.
                initialized = false;
            }

            @Override
            public void onAutoCacheAdAvailable(String tid) {

            }
        };
        // The application context is used rather than the Activity, so the SDK is not tied to this
        // Activity's lifetime.
        Vungle.init(appId, ac.getApplicationContext(), initCallback);
    }

    @Override
    public void onDestroy(Activity ac) {
        // State is reset only when at least one interstitial is registered; with none, appId, the
        // rewarded ad and the initialized flag are kept.
        if (interstitialAds.size() == 0) {
            return;
        }
        initialized = false;
        appId = null;
        interstitialAds.clear();
        rewardedAd = null;
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject json) {
        try {
            if (!"vungle".equals(json.getString("type"))) {
                return null;
            }
            String tappid = json.getString("appid");
            String tzoneid = json.getString("place");
            // The first config, in either parse method, fixes appId. A config with another app id
            // returns null, and a known "place" returns the cached ad.
            if (appId != null) {
                if (!tappid.equals(appId)) {
                    return null;
                }
            }
            appId = tappid;
            if (interstitialAds.containsKey(tzoneid)) {
                return interstitialAds.get(tzoneid);
            }
            VungleInterstitialAd ad = new VungleInterstitialAd(tappid, tzoneid);
            interstitialAds.put(tzoneid, ad);
            return ad;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject json) {
        try {
            if (!"vungle".equals(json.getString("type"))) {
                return null;
            }
            String tappid = json.getString("appid");
            String tzoneid = json.getString("place");
            if (appId != null && !tappid.equals(appId)) {
                return null;
            }
            appId = tappid;
            // Only the first accepted rewarded config creates the ad. A later config with the same
            // app id but a different place still returns that first instance.
            if (rewardedAd == null) {
                rewardedAd = new VungleRewardedAd(tappid, tzoneid);
            }
            return rewardedAd;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public AdView parseAdView(JSONObject json) {
        // Banners are not offered for this network; every banner config yields null.
        return null;
    }

}
