// Stand-in for the com.utility ad library's interstitial listener (not served here).
package com.utility.ad.interstitial;

public interface InterstitialAdListener {
    void onSuccess(InterstitialAd interstitialAd);

    void onFailure(InterstitialAd interstitialAd);

    void onShow(InterstitialAd interstitialAd, String adSource, String adId);

    void onClick(InterstitialAd interstitialAd);

    void onDismiss(InterstitialAd interstitialAd);
}
