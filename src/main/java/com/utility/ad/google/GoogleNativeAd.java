/*
 * Loads AdMob native ads for one ad unit through a single AdLoader and exposes them through the
 * BaseNativeAd lifecycle. The loader's listeners store each loaded ad, attach an Adjust revenue
 * listener to it and forward load, failure, click and impression events to the base class. Before
 * every new request the ad held from the previous load is destroyed, so at most one native ad is
 * held at a time. Reloads skip the base state reset that other requests would perform.
 */
package com.utility.ad.google;

import android.app.Activity;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import sdk.core.AdLog;
import sdk.core.ad.AdSdk;
import sdk.core.ad.nativead.BaseNativeAd;
import sdk.core.ad.platform.AdConstants;

public class GoogleNativeAd extends BaseNativeAd {
    private final String adUnitId;
    /**
     * Built once with all listeners and reused for every request.
     */
    private final AdLoader adLoader;


    public GoogleNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The ad is stored before onLoaded runs, and the revenue listener is
                        // attached only after that callback returns.
                        GoogleNativeAd.this.nativeAd = ad;
                        GoogleNativeAd.this.onLoaded(GoogleNativeAd.this);

                        ad.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Revenue is reported only to Adjust and only when it is enabled;
                                // micros are divided by one million.
                                if (AdSdk.isAdjustEnabled()) {
                                    AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);

                                    adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode());

                                    Adjust.trackAdRevenue(adjustAdRevenue);
                                }
                            }
                        });
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        GoogleNativeAd.this.onClicked(GoogleNativeAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Unlike the other formats, the SDK's error message is passed on to the
                        // base class.
                        GoogleNativeAd.this.onLoadFailed(GoogleNativeAd.this, loadAdError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        GoogleNativeAd.this.onImpression(GoogleNativeAd.this);
                    }

                    // Left empty because load success is handled by the native ad listener above.
                    @Override
                    public void onAdLoaded() {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * When forceToDestroy is false the base state is reset first; in both cases the held ad is
     * destroyed before the new request.
     */
    private void requestAd(boolean forceToDestroy) {
        if (!forceToDestroy) {
            resetState();
        }

        destroyNativeAd();

        adLoader.loadAd(createAdRequest());
    }

    @Override
    public void destroyOnActivity(Activity ac) {
        super.destroyOnActivity(ac);
        // After the base class cleanup, the held ad is released as well.
        destroyNativeAd();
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
    protected void reloadAd() {
        // Passes true, so a reload keeps the base class state and only replaces the ad.
        requestAd(true);

        AdLog.logNativeRequest(getAdUnitId(), placement);
        AdLog.log(String.format("reload native ad, decs: %s", getNetworkName()));
    }

    /**
     * The most recently loaded ad; it is destroyed and cleared before each request and on activity
     * destroy.
     */
    private NativeAd nativeAd;

    /**
     * Safe to call repeatedly, since the null check makes the second call a no-op.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
