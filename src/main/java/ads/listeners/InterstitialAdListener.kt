/*
 * Top-level hooks for the interstitial lifecycle stages of load, display, failed show and close;
 * each returns Unit, and every listener parameter is nullable, so callers may pass null.
 */
package ads.listeners

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

// Default interstitial callbacks: each one ignores the listener and does nothing.
fun notifyAdLoaded(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) = Unit

fun notifyAdDisplayed(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) = Unit

/**
 * The error argument is discarded as well, so a failed show produces no record or callback here.
 */
fun notifyAdShowFailed(
    listener: LevelPlayInterstitialAdListener?,
    error: LevelPlayAdError,
    adInfo: LevelPlayAdInfo
) = Unit

fun notifyAdClosed(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) = Unit
