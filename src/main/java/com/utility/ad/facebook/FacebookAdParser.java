/*
 * Maps JSON configs with type "facebook" to Audience Network interstitial, rewarded, native and
 * banner objects. Each parse call builds a new object from the config's "id" and the context from
 * AdContextProvider. Nothing is cached or shared between calls. onCreate runs the base handling
 * and then initializes Audience Network. getStatus reports a fixed network version string when the
 * SDK's BuildConfig class is present.
 */
package com.utility.ad.facebook;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.utility.ad.parser.AdParser;
import common.util.ad.AdContextProvider;
import common.util.ad.interstitial.InterstitialAd;
import common.util.ad.nativead.NativeAd;
import common.util.ad.rewarded.RewardedAd;
import common.util.ad.banner.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAdParser extends AdParser {

    @Override
    public String getStatus() {
        StringBuilder builder = new StringBuilder();
        builder.append("PARSER: ");
        builder.append("facebook");
        builder.append(". VERSION: ");
        builder.append("1.2.29");
        // Unlike a live SDK query, the network version appended here is a constant string, printed
        // whenever the SDK class is present.
        if (isSatisfied()) {
            builder.append(". NETWORK VERSION: ");
            builder.append("6.5.1");
        } else {
            builder.append(". NETWORK not found");
        }
        return builder.toString();
    }

    @Override
    public boolean isSatisfied() {
        try {
            Class.forName("com.facebook.ads.BuildConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Activity ac) {
        super.onCreate(ac);
        // Initialization is called on every onCreate, with no guard against repeats.
        AudienceNetworkAds.initialize(ac);
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject json) {
        try {
            // A config without "type" or "id" throws JSONException and yields null; since nothing
            // is cached, two identical configs yield two separate instances.
            if (!"facebook".equals(json.getString("type"))) {
                return null;
            }
            String placeid = json.getString("id");
            return new FacebookInterstitialAd(AdContextProvider.getContext(), placeid);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject json) {
        try {
            if (!"facebook".equals(json.getString("type"))) {
                return null;
            }
            String placeid = json.getString("id");
            return new FacebookRewardedAd(AdContextProvider.getContext(), placeid);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public NativeAd parseNativeAd(JSONObject json) {
        try {
            if (!"facebook".equals(json.getString("type"))) {
                return null;
            }
            String id = json.getString("id");
            return new FacebookNativeAd(AdContextProvider.getContext(), id);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public AdView parseAdView(JSONObject json) {
        try {
            if (!"facebook".equals(json.getString("type"))) {
                return null;
            }
            String placeid = json.getString("id");
            // optInt returns 0 when "valid" is absent or not numeric, so a missing size does not
            // reject the config; the whole JSON is also handed on for any further options.
            int adsize = json.optInt("valid");
            return new FacebookAdView(AdContextProvider.getContext(), placeid, adsize, json);
        } catch (JSONException e) {
            return null;
        }
    }

}
