// Stand-in for the com.utility ad library's AdManager (not served here): mediation is ready at once, ads never fill.
package com.utility.ad;

import android.app.Activity;
import android.util.Log;

import com.utility.ConfigUtility;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.rewarded.RewardedAdListener;
import com.utility.ad.view.AdView;
import com.utility.firebase.report.FirebaseReporter;

public class AdManager {
    static final String TAG = "AdManager";

    private static MediationInitListener mediationInitListener;

    public interface MediationInitListener {
        void onInitComplete();
    }

    public static void setPreferedBannerSize(int size) {
        Log.d(TAG, "preferred banner size " + size);
    }

    public static void setFirebaseEnabled(FirebaseReporter reporter) {
        Log.d(TAG, "Firebase reporting on");
    }

    public static void setAdjustEnabled(boolean enabled) {
        Log.d(TAG, "Adjust reporting " + (enabled ? "on" : "off"));
    }

    public static void setMediationInitListener(MediationInitListener listener) {
        mediationInitListener = listener;
    }

    // Mediation has nothing to start here, so it reports ready at once.
    public static void onCreate(Activity activity) {
        if (mediationInitListener != null) {
            mediationInitListener.onInitComplete();
        }
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onOritationChange() {
    }

    // No banner is ever shown, so none needs room.
    public static int getSuggestBannerAdHeight() {
        return 0;
    }

    public static AdView getAdView(String name) {
        return new AdView(name, ConfigUtility.getInstance().getAdConfig(name));
    }

    public static InterstitialAd getInterstitialAd(String name) {
        return new InterstitialAd(name, ConfigUtility.getInstance().getAdConfig(name));
    }

    public static void loadRewardAd(RewardedAdListener listener) {
        new RewardedAd("_rewarded", ConfigUtility.getInstance().getAdConfig("_rewarded")).load(listener);
    }

    public static boolean isRewardAdLoaded() {
        return false;
    }

    public static boolean showReward() {
        Log.d(TAG, "rewarded ad not shown: none loaded");
        return false;
    }
}
