/*
 * Loads and shows one AdMob interstitial through the BaseInterstitialAd lifecycle. One load
 * callback and one full-screen callback are built in the constructor and reused for every load and
 * show. A load stores the returned ad, and the base class readiness check gates show. Dismissal or
 * a show failure drops the ad and reports a close, so each loaded ad is shown at most once. Paid
 * events are sent to Adjust when it is enabled and to any registered RevenueTracker.
 */
package com.utility.ad.google;

import android.app.Activity;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import sdk.core.AdLog;
import sdk.core.ad.AdSdk;
import sdk.core.ad.interstitial.BaseInterstitialAd;
import sdk.core.ad.platform.AdConstants;
import sdk.core.ad.platform.RevenueTracker;

public class GoogleInterstitialAd extends BaseInterstitialAd {
    private String adUnitId;


    /**
     * Created once and shared by every load, so all results arrive at the same instance fields.
     */
    private InterstitialAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenCallback;

    /**
     * Non-null only between a successful load and dismissal, show failure, release or the next
     * load; isLoaded reads it.
     */
    private InterstitialAd interstitialAd;

    GoogleInterstitialAd(Context context, String id) {
        adUnitId = id;
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The ad is stored before the base class is notified, so isLoaded already returns
                // true inside that callback.
                GoogleInterstitialAd.this.interstitialAd = interstitialAd;
                onLoaded(GoogleInterstitialAd.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onLoadFailed(GoogleInterstitialAd.this);
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                onShown(GoogleInterstitialAd.this, "google", adUnitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the shown ad forces a new load before the next show.
                interstitialAd = null;
                onClosed(GoogleInterstitialAd.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                // Logs the failure with the reason currently held by AdSdk, then reports a close
                // just as a dismissal would.
                AdLog.logInterstitialShowFailed(getAdUnitId(), placement, AdSdk.showFailReason);
                onClosed(GoogleInterstitialAd.this);
            }

            @Override
            public void onAdImpression() {
                // Only defers to the default implementation.
                super.onAdImpression();
            }
        };
    }


    @Override
    public void releaseAd(Activity activity) {

        super.releaseAd(activity);

        // After the base class release, the ad reference is dropped so that isLoaded returns
        // false.
        interstitialAd = null;
    }

    @Override
    public String getNetworkName() {
        return "google";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public AdConstants.AdPlatform getAdPlatform() {
        return AdConstants.AdPlatform.ADP_ADMOB;
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    protected void loadAdInternal() {
        // Cleared first, so the unit reads as not loaded until the new callback arrives.
        interstitialAd = null;
        InterstitialAd.load(AdSdk.getAppContext(), adUnitId, createAdRequest(), loadCallback);
        AdLog.logInterstitialRequest(getAdUnitId(), placement);
        AdLog.log(String.format("reload inter ad, decs: %s", getNetworkName()));
    }

    @Override
    public boolean show() {

        // Returns false without touching the SDK when the base class says the ad is not ready.
        if (!isReady()) {
            return false;
        }

        // Callbacks are attached at show time, just before display, to whichever ad is currently
        // loaded.
        interstitialAd.setFullScreenContentCallback(fullScreenCallback);

        // Revenue is converted from micros, so 40,000 micros is reported as 0.04.
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (AdSdk.isAdjustEnabled()) {
                    AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);

                    adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode());

                    Adjust.trackAdRevenue(adjustAdRevenue);
                }

                RevenueTracker ta = AdSdk.getRevenueTracker();

                if (ta != null)
                    ta.trackRevenue("Admob", "Admob", getAdUnitId(), "INTERSTITIAL", adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode());

            }
        });

        // Shown on the activity currently registered with AdSdk.
        interstitialAd.show(AdSdk.getActivity());
        return true;
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
