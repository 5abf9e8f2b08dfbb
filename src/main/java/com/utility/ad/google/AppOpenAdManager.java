/*
 * Loads and shows a single AdMob app open ad for one ad unit, and reports load, failure, show and
 * close events to an InterstitialListener. The constructor starts Mobile Ads initialization on the
 * UI thread. fetchAd installs a fresh load callback and requests an ad, then retries failed loads
 * on a timer. showAdIfAvailable displays the cached ad only while it is under four hours old and
 * no app open ad is already on screen. The cached ad, its load time and the retry state live in
 * fields that the SDK callbacks update.
 */
package com.utility.ad.google;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

import sdk.core.AdLog;
import sdk.core.ad.AdSdk;
import sdk.core.ad.interstitial.InterstitialListener;

/**
 * Internal class for loading and showing app open ads.
 * <p>
 * <p>An app open ad is valid for four hours after it is loaded.
 */
public class AppOpenAdManager {
    //hours
    private static final long VALID_INTERVAL = 4;
    private Application application;
    private String adUnitId;
    private int orientation;
    private InterstitialListener listener;
    /**
     * Null means nothing is cached; the load callback sets it and dismissal clears it, which makes
     * isAdAvailable return false.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Epoch milliseconds of the last successful load; the initial 0 is harmless because
     * isAdAvailable checks appOpenAd first.
     */
    private long loadTime = 0;
    /**
     * Replaced on every fetchAd; loadAd and the timed retries all reuse whichever callback is
     * current.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenAdManager(Activity activity, String adUnitId, InterstitialListener listener) {
        // Defaults to portrait orientation.
        this(activity, adUnitId, listener, true);
    }

    public AppOpenAdManager(Activity activity, String adUnitId, InterstitialListener listener, boolean portrait) {
        application = activity.getApplication();
        // Initialization is posted to the activity's UI thread and its completion result is
        // ignored; fetchAd does not wait for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
            }
        });


        this.adUnitId = adUnitId;
        this.listener = listener;
        // Fixed per manager and passed to every load request.
        orientation = portrait ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
    }

    /**
     * Checks whether the ad was loaded less than the given number of hours ago.
     */
    private boolean isLoadedWithin(long numHours) {
        // Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is below 4 × 3,600,000 =
        // 14,400,000, so the ad is still valid.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Load an ad.
     */
    private void loadAd() {
        AdRequest request = createAdRequest();

        // Relies on loadCallback having been set, which only fetchAd does, so this runs only from
        // fetchAd or its retries.
        AppOpenAd.load(this.application, this.adUnitId, request, orientation, /* loadCallback= */ loadCallback);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private int retryCount = 0;
    private Handler retryHandler = null;

    /**
     * Requests a new ad unless a valid one is already loaded.
     */
    public void fetchAd() {
        // Skip if a valid ad is already loaded
        if (isAdAvailable()) {
            return;
        }

        // Cancels any retry still pending from an earlier fetch, so that only one retry chain runs
        // at a time.
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }

        // Restarts the count so the new fetch gets its full three retries.
        retryCount = 0;

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        // A successful load ends the retry chain; the next failure starts a new
                        // one with a fresh handler.
                        retryCount = 0;
                        retryHandler = null;
                        // Called when an app open ad has loaded.
                        AppOpenAdManager.this.appOpenAd = appOpenAd;
                        AppOpenAdManager.this.loadTime = (new Date()).getTime();

                        if (listener != null)
                            listener.onLoaded(null);
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        if (listener != null)
                            listener.onFailedToLoad(null);
                        // The handler is created only on the first failure of a chain, and later
                        // failures reuse it. Trace: failure 1 creates it and posts; after 30 s the
                        // count becomes 1 and a reload runs; failures 2 and 3 post again; after
                        // the fourth failure the runnable sees count 3 and clears the handler.
                        if (retryCount == 0 && retryHandler == null) {
                            retryHandler = new Handler();
                        }

                        if (retryHandler != null)
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String des;
                                    // At most three reloads per chain, each 30 seconds after the
                                    // preceding failure.
                                    if (retryCount < 3) {
                                        retryCount++;
                                        loadAd();

                                        des = String.format("OpenAd retry load %d times", retryCount);

                                    } else {
                                        des = String.format("OpenAd retry load final");
                                        // With the count at 3 and no handler, any later failure
                                        // posts nothing, so the chain stops until fetchAd runs
                                        // again.
                                        retryHandler = null;
                                    }
                                    AdLog.log(des);
                                }
                            }, 30 * 1000);
                    }
                };

        loadAd();
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Both the cached ad and its age are checked, so a stale ad counts as unavailable even
        // though the reference is still held.
        return appOpenAd != null && isLoadedWithin(VALID_INTERVAL);
    }

    /**
     * Static, so a showing ad from any manager instance blocks every other instance from showing.
     */
    private static boolean isShowing;

    /**
     * Show the ad if one isn't already showing.
     */
    public boolean showAdIfAvailable(Activity activity) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (isShowing || !isAdAvailable()) {
            return false;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // Clearing the cache here means the caller must call fetchAd again before
                        // the next show.
                        isShowing = false;

                        if (listener != null)
                            listener.onClosed(null);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Reports a close on show failure; the cached ad and isShowing are left
                        // unchanged here.
                        if (listener != null)
                            listener.onClosed(null);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set only once the SDK confirms display, not when show is called.
                        isShowing = true;

                        if (listener != null)
                            listener.onShown(null, "google", adUnitId);
                    }
                };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

        // Revenue goes to Adjust only when it is enabled; micros are divided by one million, so
        // 2,500,000 micros becomes 2.5 in the given currency.
        if (AdSdk.isAdjustEnabled()) {
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);

                    adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode());
                    Adjust.trackAdRevenue(adjustAdRevenue);
                }
            });
        }

        // Returns true once show is requested; a later display failure arrives only through the
        // callback.
        appOpenAd.show(activity);
        return true;
    }
}
