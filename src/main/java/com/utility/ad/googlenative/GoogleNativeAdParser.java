/*
 * Builds Google native ad objects from JSON ad configurations whose "type" is "google-native" and
 * reports the parser and SDK versions as a status line. The parse methods return null for any
 * other type or when a required key is missing. Banner-style views get the "id" and an optional
 * "valid" integer, interstitials get only the "id", and rewarded ads are never produced. Both
 * created ads use the context held by AdManager.
 */
package com.utility.ad.googlenative;

import com.google.android.gms.ads.MobileAds;
import com.utility.ad.AdManager;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class GoogleNativeAdParser extends AdParser {
    @Override
    public boolean isSatisfied() {
        return true;
    }

    @Override
    public String getStatus() {
        // The status reads like "PARSER: google-native. VERSION: 1.2.53. NETWORK VERSION: "
        // followed by the SDK version.
        StringBuilder status = new StringBuilder();
        status.append("PARSER: ");
        status.append("google-native");
        status.append(". VERSION: ");
        status.append("1.2.53");
        if (isSatisfied()) {
            status.append(". NETWORK VERSION: ");
            // Older SDKs expose getVersionString(), so it is looked up via reflection
            // before falling back to getVersion().
            String version = "unknown";
            try {
                Method method = MobileAds.class.getMethod("getVersionString");
                // A static method is invoked with a null receiver; any lookup or invocation
                // failure leaves version as "unknown".
                version = (String) method.invoke(null);
            } catch (Exception e) {}

            // Only when the reflective lookup gave nothing is getVersion() tried; if that also
            // throws, "unknown" is printed.
            if (version.equals("unknown")) {
                try {
                    version = MobileAds.getVersion().toString();
                } catch (Exception e) {}
            }
            status.append(version);
        } else {
            status.append(". NETWORK not found");
        }
        return status.toString();
    }

    @Override
    public AdView parseAdView(JSONObject jsonObject) {
        try {
            // getString throws JSONException when "type" or "id" is absent, which lands in the
            // catch and yields null.
            if ("google-native".equals(jsonObject.getString("type"))) {
                String id = jsonObject.getString("id");
                // optInt returns 0 when "valid" is missing or not numeric.
                int valid = jsonObject.optInt("valid");
                return new GoogleNativeAdView(AdManager.getContext(), id, valid);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject jsonObject) {
        try {
            if ("google-native".equals(jsonObject.getString("type"))) {
                String id = jsonObject.getString("id");
                return new GoogleNativeInterstitialAd(AdManager.getContext(), id);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject jsonObject) {
        return null;
    }
}
