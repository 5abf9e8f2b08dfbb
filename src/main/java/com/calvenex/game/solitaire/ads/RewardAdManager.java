/*
 * Singleton that drives rewarded video ads through the ad SDK and turns its callbacks into one
 * game callback per show. loadAd registers the listener; showWithFallback stores the reward type
 * and callbacks, then asks the SDK to show. If nothing is shown the fallback runs at once;
 * otherwise onFinishWithReward marks the reward and onDismiss runs either the rewarded or the
 * dismissed callback. The available field is refreshed from AdSdk.isRewardAdReady() on load
 * success, failure and dismiss, and exposed as LiveData.
 */
package com.calvenex.game.solitaire.ads;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;

import ad.mediation.sdk.AdSdk;
import ad.mediation.sdk.callback.AdInfo;
import ad.mediation.sdk.callback.RewardAdListener;

import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.ui.game.control.VictoryAdManager;

public class RewardAdManager {

    public enum RewardType {
        NONE, MAGIC, THEME, DRAW1, DRAW3
    }

    private static RewardAdManager instance;

    /**
     * 当前是否有 【激励视频】 广告正在展示
     */
    public static boolean rewardShowing = false;

    public interface Callback {
        void call();
    }

    /**
     * Exposed through getAvailable; starts false until an SDK callback refreshes it.
     */
    private final q<Boolean> available;
    private boolean adShown = false;
    /**
     * Set by onFinishWithReward and read and cleared in onDismiss; it decides which callback runs.
     */
    private boolean rewardEarned = false;
    /**
     * Passed to the Flurry play and playout events so they record what the video was for.
     */
    private RewardType rewardType = RewardType.NONE;
    private Callback onRewarded = null;
    private Callback onDismissed = null;

    private RewardAdManager() {
        available = new q<>();
        available.b(false);
    }

    /**
     * Double-checked creation; the lock is only taken while instance is still null.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) instance = new RewardAdManager();
            }
        }
        return instance;
    }

    public LiveData<Boolean> getAvailable() {
        return available;
    }

    public void loadAd(final Context context) {
        // Each call replaces the SDK's listener; the stored callbacks only run once this listener
        // is registered.
        AdSdk.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onShow(AdInfo adInfo, String adUnitId, String adType) {
                Log.d("hhh", "RewardAd onShow:" + adInfo.toString());
                rewardShowing = true;
                FlurryEvents.logVideoPlay(rewardType);
                adShown = true;
            }

            @Override
            public void onFailure(AdInfo adInfo) {
                Log.d("hhh", "RewardAd onFailure:" + adInfo.toString());
                available.b(AdSdk.isRewardAdReady());
            }

            @Override
            public void onDismiss(AdInfo adInfo) {
                Log.d("hhh", "RewardAd onDismiss:" + adInfo.toString());
                rewardShowing = false;
                VictoryAdManager.markAdTime();
                // Exactly one callback runs, chosen by whether onFinishWithReward arrived before
                // the dismiss. Everything is reset first, so a show started by the callback starts clean.
                boolean earned = rewardEarned;
                Callback rewarded = onRewarded, dismissed = onDismissed;
                adShown = false;
                rewardEarned = false;
                onRewarded = null;
                onDismissed = null;
                if (earned) {
                    if (rewarded != null) rewarded.call();
                } else {
                    if (dismissed != null) dismissed.call();
                }
                available.b(AdSdk.isRewardAdReady());
            }

            @Override
            public void onClick(AdInfo adInfo) {
                FlurryEvents.logVideoClick();
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                Log.d("hhh", "RewardAd onSuccess:" + adInfo.toString());
                available.b(AdSdk.isRewardAdReady());
            }

            @Override
            public void onFinishWithReward(AdInfo adInfo) {
                Log.d("hhh", "RewardAd onFinishWithReward:" + adInfo.toString());
                FlurryEvents.logVideoPlayout(rewardType);
                rewardEarned = true;
            }
        });
    }

    public boolean isAdShown() {
        return adShown;
    }

    public boolean isReady() {
        return AdSdk.isRewardAdReady();
    }

    public void show(RewardType type, Callback rewarded) {
        showWithFallback(type, rewarded, null);
    }

    /**
     * With a null fallback and no ad to show, nothing runs and the rewarded callback is dropped.
     */
    public void showWithFallback(RewardType type, Callback rewarded, Callback fallback) {
        rewardType = type;
        onRewarded = rewarded;
        onDismissed = fallback;
        // When this returns false, the fallback runs synchronously before the method returns and
        // the callbacks are cleared here instead of in onDismiss.
        boolean hasRv = AdSdk.showRewardAd();
        if (!hasRv) {
            if (fallback != null) fallback.call();
            onRewarded = null;
            onDismissed = null;
        }
    }
}
