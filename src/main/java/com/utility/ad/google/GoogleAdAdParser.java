/*
 * Connects AdMob to the ad parser framework. It turns JSON configs whose "type" is "google" into
 * banner, interstitial, rewarded and native ad units, reports whether the AdMob classes are
 * present, and computes adaptive banner heights. Mobile Ads is configured once and lazily, from
 * either onCreate or getStatus, with an instance flag as the guard. GoogleBannerAd also uses the
 * reflective lookup of the adaptive banner size method.
 */
package com.utility.ad.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.utility.ad.parser.BaseAdParser;

import java.lang.reflect.Method;

import org.json.JSONObject;

import sdk.core.AdLog;
import sdk.core.ad.AdSdk;
import sdk.core.ad.banner.BannerAd;
import sdk.core.ad.interstitial.InterstitialAd2;
import sdk.core.ad.nativead.NativeAdUnit;
import sdk.core.ad.rewarded.RewardedAdUnit;

public class GoogleAdAdParser extends BaseAdParser {
    /**
     * Guards initializeMobileAds so that configuration happens once per parser instance.
     */
    private boolean initialized = false;

    @Override
    public String getStatus() {
        // getStatus may run before onCreate, so it triggers initialization as well.
        initializeMobileAds(AdSdk.getAppContext());
        StringBuilder sb = new StringBuilder();
        sb.append("PARSER: ")
                .append("google")
                .append(". VERSION: ").append("1.2.47");
        if (isSatisfied()) {
            sb.append(". NETWORK VERSION: ");
            String version = "unknown";
            try {
                // Any exception leaves the version as "unknown" instead of failing the status
                // report.
                version = MobileAds.getVersionString();
            } catch (Exception e) {
            }

            sb.append(version);
        } else {
            sb.append(". NETWORK not found");
        }
        return sb.toString();
    }

    private void initializeMobileAds(Context appContext) {
        // The flag is set before any SDK call, so later calls from onCreate or getStatus do
        // nothing.
        if (!initialized) {
            initialized = true;
            // Under MAX mediation the AdMob SDK initialization is skipped, but the test device
            // configuration below is still applied.
            if (AdSdk.useMaxMediation()) {
                AdLog.log("skip admob initialize when use Max Mediation");
            } else
                MobileAds.initialize(appContext);

            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdSdk.testDeviceIds).build());
        }
    }

    @Override
    public boolean isSatisfied() {
        try {
            // Class.forName either returns the class or throws, so reaching the check means the
            // AdMob SDK is on the classpath.
            Class<?> cls = Class.forName("com.google.android.gms.ads.MobileAds");
            if (cls != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    @Override
    public BannerAd parseAdView(JSONObject data) {
        String id;
        int on;
        try {
            // getString throws when "type" or "id" is missing, which yields null; a non-"google"
            // type also yields null so that other parsers can claim the config.
            String type = data.getString("type");
            if (!"google".equals(type))
                return null;
            id = data.getString("id");
            // optInt returns 0 when "valid" is absent.
            on = data.optInt("valid");
            // Prefers the current activity as the view context and falls back to the application
            // context.
            Context context = AdSdk.getActivity();
            if (context == null)
                context = AdSdk.getAppContext();
            return new GoogleBannerAd(context, id, on, data);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Override
    public InterstitialAd2 parseInterstitialAd(JSONObject data) {
        try {
            String type = data.getString("type");
            if (!"google".equals(type))
                return null;
            String id = data.getString("id");
            return new GoogleInterstitialAd(AdSdk.getAppContext(), id);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Override
    public RewardedAdUnit parseRewardedAd(JSONObject data) {
        try {
            String type = data.getString("type");
            if (!"google".equals(type))
                return null;
            String id = data.getString("id");
            return new GoogleRewardedAd(AdSdk.getAppContext(), id);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Override
    public boolean supportLowSmartBanner() {
        return true;
    }

    @Override
    public int getAdaptiveBannerHeight(int width) {
        // Uses the reflective lookup so this compiles and runs whether or not the SDK has adaptive
        // banners.
        Method method = GoogleAdAdParser.getAdaptiveAdSupportedMethod();

        if (method != null) {
            try {
                // A static method, invoked with a null receiver; any failure falls through to the
                // base class height.
                AdSize size = (AdSize) method.invoke(null, AdSdk.getAppContext(), width);
                return size.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.getAdaptiveBannerHeight(width);
    }

    @Override
    public NativeAdUnit parseNativeAd(JSONObject json) {
        try {
            String type = json.getString("type");
            if (!"google".equals(type))
                return null;
            String id = json.getString("id");
            return new GoogleNativeAd(AdSdk.getAppContext(), id);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public static Method getAdaptiveAdSupportedMethod() {
        try {
            // getMethod throws when the method does not exist, and the catch turns that into a
            // null result.
            Method method = AdSize.class.getMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize", Context.class, int.class);
            if (method != null) {
                return method;
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void onCreate(Activity activity) {
        initializeMobileAds(activity);
    }
}
