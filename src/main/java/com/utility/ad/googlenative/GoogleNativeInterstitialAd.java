/*
 * Wraps a Google native ad so it can be loaded, retried and shown as a full-screen interstitial.
 * Loading goes through _reloadAd, which starts an AdLoader; the loaded NativeAd is kept in a
 * field, and the shared AdListener reports success, failure and clicks to the retryable base
 * class. Whether the ad counts as loaded depends only on that field being non-null. Showing hands
 * the stored ad to GoogleNativeInterstitialAdActivity, which calls back onShown and onDismissed on
 * this object; dismissal clears the field, so each ad is shown once before another load is needed.
 */
package com.utility.ad.googlenative;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.utility.CULogUtil;
import com.utility.ad.common.AbstractAd;
import com.utility.ad.interstitial.RetryableInterstitialAd;

public class GoogleNativeInterstitialAd extends RetryableInterstitialAd implements GoogleNativeInterstitialAdActivity.GoogleNativeInterstitialAdCallback {
    private final String adUnitId;
    private final Context context;
    /**
     * One listener instance is reused for every load request made by this object.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            onSuccess(GoogleNativeInterstitialAd.this);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Clearing the ad on failure makes _isLoaded report false, so show() refuses until a
            // later load succeeds.
            nativeAd = null;
            onFailure(GoogleNativeInterstitialAd.this);
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClicked() {
            onClick(GoogleNativeInterstitialAd.this);
        }
    };
    /**
     * Set by the native-ad callback in _reloadAd and cleared on failure or dismissal; it is the
     * only loaded-state flag.
     */
    private NativeAd nativeAd = null;

    GoogleNativeInterstitialAd(Context context, String id) {
        this.context = context;
        adUnitId = id;
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    protected boolean _isLoaded() {
        return nativeAd != null;
    }

    @Override
    protected void _reloadAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The outer-class qualifier is needed because the callback parameter shares the
                // field's name.
                GoogleNativeInterstitialAd.this.nativeAd = nativeAd;
            }
        });
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(buildAdRequest());
        CULogUtil.LogInterAdRequest(getID(), level);
    }

    @Override
    public void onDismissed() {
        // Dropping the shown ad forces a fresh load before the next show.
        nativeAd = null;
        onDismiss(this);
    }

    @Override
    public void onShown() {
        onShow(this, "google-native", adUnitId);
    }

    @Override
    public String getDescription() {
        return "google-native";
    }

    @Override
    public String getID() {
        return adUnitId;
    }

    @Override
    public AbstractAd.ADProvider getProvider() {
        return AbstractAd.ADProvider.ADP_ADMOB_NATIVE;
    }

    @Override
    public boolean show() {
        if (!isLoaded()) {
            return false;
        }
        // The activity receives this object as its callback, so onShown and onDismissed arrive
        // here.
        return GoogleNativeInterstitialAdActivity.show(context, nativeAd, this);
    }
}
