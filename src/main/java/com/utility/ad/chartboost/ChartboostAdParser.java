/*
 * Turns JSON ad configs of type "chartboost" into at most one interstitial and one rewarded ad,
 * both tied to a single app id and secret pair. Activity lifecycle calls go to the Chartboost SDK
 * only after at least one ad has been parsed, so the parse methods must run before onCreate for
 * the SDK to start at all. onCreate starts the SDK once and points its delegate at this parser.
 * onDestroy clears the ads and the started flag, so the next cycle needs fresh parsing and starts
 * the SDK again.
 */
package com.utility.ad.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.utility.ad.parser.AdParser;
import common.util.ad.interstitial.InterstitialAd;
import common.util.ad.rewarded.RewardedAd;
import common.util.ad.banner.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostAdParser extends AdParser {
    String appId;
    String appSecret;
    ChartboostInterstitialAd interstitialAd = null;
    ChartboostRewardedAd rewardedAd = null;
    private boolean started;

    /**
     * Gate for every lifecycle forwarder: true once either parse method has stored an ad, and
     * false again after onDestroy nulls both.
     */
    private boolean hasParsedAd() {
        return interstitialAd != null || rewardedAd != null;
    }

    @Override
    public String getStatus() {
        StringBuilder builder = new StringBuilder();
        builder.append("PARSER: ");
        builder.append("chartboost");
        builder.append(". VERSION: ");
        builder.append("1.2.29");
        // The SDK version is read only when the Chartboost class was found, so the class is never
        // touched when it is absent from the classpath.
        if (isSatisfied()) {
            builder.append(". NETWORK VERSION: ");
            builder.append(Chartboost.getSDKVersion());
        } else {
            builder.append(". NETWORK not found");
        }
        return builder.toString();
    }

    @Override
    public boolean isSatisfied() {
        // Probes for the SDK by loading its main class through reflection rather than referencing
        // it directly.
        try {
            Class.forName("com.chartboost.sdk.Chartboost");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Activity ac) {
        if (!hasParsedAd()) {
            return;
        }
        // The started flag keeps startWithAppId to one call per create/destroy cycle, while
        // Chartboost.onCreate below is forwarded on every call.
        if (!started) {
            Chartboost.startWithAppId(ac, appId, appSecret);
            ChartboostDelegate delegate = Chartboost.getDelegate();
            // A delegate that is not a ChartboostAdListener is replaced; an existing
            // ChartboostAdListener is kept and rebound to this parser instance, so callbacks reach
            // the current parser.
            if (null == delegate || !(delegate instanceof ChartboostAdListener)) {
                Chartboost.setDelegate(new ChartboostAdListener(this));
            } else {
                ((ChartboostAdListener) delegate).parser = this;
            }
            started = true;
        } 
        Chartboost.onCreate(ac);
    }

    @Override
    public void onDestroy(Activity ac) {
        if (!hasParsedAd()) {
            return;
        }
        // Nulling both ads makes hasParsedAd false, so later lifecycle calls do nothing until an
        // ad is parsed again; appId and appSecret are kept, so later configs must still match
        // them.
        Chartboost.onDestroy(ac);
        started = false;
        interstitialAd  = null;
        rewardedAd = null;
    }

    @Override
    public boolean onBackPressed() {
        // Returns the SDK's answer only when ads exist; otherwise it reports false, meaning the
        // back press was not consumed.
        if (hasParsedAd()) {
            return Chartboost.onBackPressed();
        }
        return false;
    }

    @Override
    public void onStart(Activity ac) {
        if (!hasParsedAd()) {
            return;
        }
        Chartboost.onStart(ac);
    }

    @Override
    public void onResume(Activity ac) {
        if (!hasParsedAd()) {
            return;
        }
        Chartboost.onResume(ac);
    }

    @Override
    public void onStop(Activity ac) {
        if (!hasParsedAd()) {
            return;
        }
        Chartboost.onStop(ac);
    }

    @Override
    public void onPause(Activity ac) {
        if (!hasParsedAd()) {
            return;
        }
        Chartboost.onPause(ac);
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject json) {
        try {
            // A missing "type", "appid" or "secret" key throws JSONException, which is swallowed
            // and yields null.
            if (!"chartboost".equals(json.getString("type"))) {
                return null;
            }
            String tappId = json.getString("appid");
            String tappSecret = json.getString("secret");
            // The first config to arrive, through either parse method, fixes the credentials. For
            // example, a first config with appid "A" and secret "S" stores them, a later one with
            // "A"/"S" gets the same cached instance, and one with appid "B" falls through to null.
            if (appId == null || appSecret == null) {
                appId = tappId;
                appSecret = tappSecret;
                if (interstitialAd == null) {
                    interstitialAd = new ChartboostInterstitialAd(appId, appSecret);
                }
                return interstitialAd;
            }
            if (tappId.equals(appId) && tappSecret.equals(appSecret)) {
                if (interstitialAd == null) {
                    appId = tappId;
                    appSecret = tappSecret;
                    interstitialAd = new ChartboostInterstitialAd(appId, appSecret);
                }
                return interstitialAd;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject json) {
        try {
            // Mirrors parseInterstitialAd: credentials fixed by whichever parse ran first, one
            // cached rewarded instance, and null for a mismatched pair or a missing key.
            if (!"chartboost".equals(json.getString("type"))) {
                return null;
            }
            String tappId = json.getString("appid");
            String tappSecret = json.getString("secret");
            if (appId == null || appSecret == null) {
                appId = tappId;
                appSecret = tappSecret;
                if (rewardedAd == null) {
                    rewardedAd = new ChartboostRewardedAd(appId, appSecret);
                }
                return rewardedAd;
            }
            if (tappId.equals(appId) && tappSecret.equals(appSecret)) {
                if (rewardedAd == null) {
                    appId = tappId;
                    appSecret = tappSecret;
                    rewardedAd = new ChartboostRewardedAd(appId, appSecret);
                }
                return rewardedAd;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public AdView parseAdView(JSONObject json) {
        // Banners are not offered for this network, so every banner config yields null.
        return null;
    }

}
