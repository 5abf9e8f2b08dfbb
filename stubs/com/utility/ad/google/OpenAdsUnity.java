// Stand-in for the com.utility ad library's app-open ad (not served here): a fetch always fails, nothing is shown.
package com.utility.ad.google;

import android.app.Activity;
import android.util.Log;

import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.interstitial.InterstitialAdListener;

public class OpenAdsUnity extends InterstitialAd {
    private final InterstitialAdListener listener;

    public OpenAdsUnity(Activity activity, String adUnitId, InterstitialAdListener listener) {
        super(adUnitId, null);
        this.listener = listener;
    }

    public void fetchAd() {
        load(listener);
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void showAdIfAvailable(Activity activity) {
        Log.d("OpenAdsUnity", "app-open ad not shown: none loaded");
    }
}
