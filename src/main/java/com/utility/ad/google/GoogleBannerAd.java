/*
 * Wraps one AdMob AdView as a banner ad unit and forwards its load, failure and click events to
 * the BaseBannerAd callbacks. The ad size is chosen once, on the first load, from AdSdk's banner
 * size setting. Adaptive banners are built through the parser's reflective method when possible
 * and fall back to a smart banner otherwise. Paid events are sent to Adjust when it is enabled and
 * to any registered RevenueTracker. Lifecycle calls pass through to the base class and then to the
 * view.
 */
package com.utility.ad.google;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import java.lang.reflect.Method;

import org.json.JSONObject;

import sdk.core.AdLog;
import sdk.core.ad.AdSdk;
import sdk.core.ad.banner.BaseBannerAd;
import sdk.core.ad.platform.AdConstants;
import sdk.core.ad.platform.RevenueTracker;

public class GoogleBannerAd extends BaseBannerAd {

    /**
     * The only view this unit owns; attach, remove, pause, resume and destroy all act on it.
     */
    private final AdView adView;

    GoogleBannerAd(Context context, String id, int valid, JSONObject data) {

        // The base class receives the valid flag and the raw config.
        super(valid, data);
        adView = new AdView(context);
        adView.setAdUnitId(id);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                // Any load error is reported the same way; the error details are not passed on.
                onLoadFailed(GoogleBannerAd.this);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
                onClicked(GoogleBannerAd.this);
            }

            @Override
            public void onAdLoaded() {
                AdLog.log("admob adview loaded");
                GoogleBannerAd.this.onLoaded(GoogleBannerAd.this);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        // Every paid event is reported to Adjust (when enabled) and to the revenue tracker, with
        // micros divided by one million, so 15,000 micros becomes 0.015.
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (AdSdk.isAdjustEnabled()) {
                    AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);

                    adjustAdRevenue.setRevenue(adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode());

                    Adjust.trackAdRevenue(adjustAdRevenue);
                }

                RevenueTracker ta = AdSdk.getRevenueTracker();

                // The tracker is optional; with none registered, only Adjust can receive the
                // revenue.
                if (ta != null)
                    ta.trackRevenue("Admob", "Admob", getAdUnitId(), "BANNER", adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode());
            }
        });
    }

    @Override
    public void setVisibility(int vis) {
        adView.setVisibility(vis);
    }

    @Override
    public void attachToContainer(ViewGroup layout) {
        addToContainer(layout, adView);
    }


    @Override
    public void removeAdView() {
        removeFromParent(adView);
    }

    @Override
    public void destroy(Activity activity) {
        // The base class is notified first, then the view is detached from its parent before the
        // view itself is destroyed.
        super.destroy(activity);
        removeAdView();
        adView.destroy();
    }

    @Override
    public void pause(Activity activity) {
        super.pause(activity);
        adView.pause();
    }

    @Override
    protected void loadAdInternal() {

        // The size is picked once, before the first request; later reloads keep it even if the
        // banner size setting changes.
        if (!sizeApplied) {
            sizeApplied = true;

            applyAdSize();
        }

        adView.loadAd(createAdRequest());

        AdLog.logBannerRequest(getAdUnitId(), placement);
    }

    @Override
    public void resume(Activity activity) {
        super.resume(activity);
        adView.resume();
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean sizeApplied = false;

    private void applyAdSize() {
        BaseAdView adView2Set = adView;
        AdSize adSize = null;
        // Codes map as follows: 1 smart, 2 full width × 50, 3 full width × 90, 4 standard banner,
        // 5 leaderboard. Code 6 requests an adaptive banner, and any other value gets a smart
        // banner.
        if (AdSdk.getBannerSize() == 1)
            adView2Set.setAdSize(AdSize.SMART_BANNER);
        else if (AdSdk.getBannerSize() == 2)
            adView2Set.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
        else if (AdSdk.getBannerSize() == 3)
            adView2Set.setAdSize(new AdSize(AdSize.FULL_WIDTH, 90));
        else if (AdSdk.getBannerSize() == 4)
            adView2Set.setAdSize(AdSize.BANNER);
        else if (AdSdk.getBannerSize() == 5)
            adView2Set.setAdSize(AdSize.LEADERBOARD);
        else {
            // adaptive banner, falls back to a smart banner when unsupported
            if (AdSdk.getBannerSize() == 6) {
                // Adaptive sizing needs the reflective method; if it is missing, the smart banner
                // fallback below is used.
                Method advanceAdMethod = GoogleAdAdParser.getAdaptiveAdSupportedMethod();

                if (advanceAdMethod != null) {
                    Context context = AdSdk.getAppContext();
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int adWidthPixels = displayMetrics.widthPixels;

                    // Converts screen pixels to density-independent width; for example, 1080 px at
                    // density 2.625 gives 411 dp.
                    int adWidth = (int) (adWidthPixels / displayMetrics.density);

                    // Caps the width at the configured maximum, so with a 320 maximum that 411 dp
                    // screen requests 320.
                    int userWidth = Math.min(AdSdk.getBannerMaxWidth(), adWidth);

                    try {
                        adSize = (AdSize) advanceAdMethod.invoke(null, context, userWidth);

                        adView2Set.setAdSize(adSize);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // Reached for unknown codes, or when the adaptive size could not be obtained.
            adSize = AdSize.SMART_BANNER;
            adView2Set.setAdSize(adSize);
        }
    }

    @Override
    public String getNetworkName() {
        return "google";
    }

    @Override
    public String getAdUnitId() {
        // Read from the view, so it reflects the id given at construction.
        return adView.getAdUnitId();
    }

    @Override
    public AdConstants.AdPlatform getAdPlatform() {
        return AdConstants.AdPlatform.ADP_ADMOB;
    }

    @Override
    protected boolean isLoading() {
        // Delegates to the view's own loading state.
        return adView.isLoading();
    }
}
