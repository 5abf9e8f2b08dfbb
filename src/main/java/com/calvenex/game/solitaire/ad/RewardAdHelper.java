/*
 * Wraps the ad manager's rewarded ad in a singleton that is created on first use. init registers
 * one listener that mirrors load state into a LiveData and tracks whether an ad is showing and
 * whether its reward was earned. show stores the scene and callbacks, and the listener's dismiss
 * handler later runs exactly one of them. The reward callback runs if the finish-with-reward event
 * came before the dismiss; otherwise the close callback runs. If the ad cannot be shown, the close
 * callback runs at once.
 */
package com.calvenex.game.solitaire.ad;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.ui.game.presenter.GameAdStrategy;
import com.utility.ad.AdManager;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.rewarded.RewardedAdListener;

@SuppressWarnings({"FieldCanBeLocal"})
public class RewardAdHelper {
    // True from onShow until onDismiss.
    public static boolean rewardedAdShowed;

    private static RewardAdHelper instance;
    private boolean isShowing = false;
    // Set by onFinishWithReward and read then cleared at dismiss, so it decides which callback
    // runs.
    private boolean isReward = false;
    // Scene of the current show, used when logging the show and reward events.
    private TYPE mType = TYPE.NONE;
    private Callback rewardCallback = null;
    private Callback closeCallback = null;

    // Updated with setValue in the constructor and the listener, so those must run on the main
    // thread.
    private final MutableLiveData<Boolean> isLoaded = new MutableLiveData<>();

    private RewardAdHelper() {
        isLoaded.setValue(false);
    }

    public static RewardAdHelper getInstance() {
        if (instance == null) {
            synchronized (RewardAdHelper.class) {
                if (instance == null) {
                    instance = new RewardAdHelper();
                }
            }
        }
        return instance;
    }

    // Success and failure both re-read the load state from the ad manager instead of assuming the
    // outcome.
    public void init(Context context){
        AdManager.loadRewardAd(new RewardedAdListener() {
            @Override
            public void onSuccess(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onSuccess:" + rewardedAd.toString());
                isLoaded.setValue(AdManager.isRewardAdLoaded());
            }

            @Override
            public void onFailure(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onFailure:" + rewardedAd.toString());
                isLoaded.setValue(AdManager.isRewardAdLoaded());
            }

            @Override
            public void onClick(RewardedAd rewardedAd) {
                Flurry42.logRewardAdClickContent();
            }

            @Override
            public void onShow(RewardedAd rewardedAd, String networkValue, String placementId) {
                Log.d("hhh", "RewardAd onShow:" + rewardedAd.toString());
                rewardedAdShowed = true;
                Flurry42.logShowRewardAd(mType);
                isShowing = true;
            }

            @Override
            public void onDismiss(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onDismiss:" + rewardedAd.toString());
                rewardedAdShowed = false;

                // Notifies the game ad strategy and records the dismiss time that the strategy
                // reads.
                GameAdStrategy.OnRewardedAdClosed();

                GameAdStrategy.lastInterOrRewardedDismissTime = System.currentTimeMillis();

                boolean earned = isReward;
                Callback reward = rewardCallback;
                Callback close = closeCallback;
                // Resets before the callbacks run, so a show started from a callback keeps its state.
                isShowing = false;
                isReward = false;
                rewardCallback = null;
                closeCallback = null;

                // For example, a user who closes the ad before it finishes gets only the close
                // callback.
                if (earned) {
                    if (reward != null) {
                        reward.call();
                    }
                } else {
                    if (close != null) {
                        close.call();
                    }
                }

                // Refreshed after the callbacks, so observers see whether another ad is ready.
                isLoaded.setValue(AdManager.isRewardAdLoaded());
            }

            @Override
            public void onFinishWithReward(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onFinishWithReward:" + rewardedAd.toString());
                Flurry42.logObtainRewardAd(mType);
                isReward = true;
            }
        });
    }

    // Queries the ad manager directly, so it can differ from the last value posted to
    // observeLoaded.
    public boolean isLoaded() {
        return AdManager.isRewardAdLoaded();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public LiveData<Boolean> observeLoaded() {
        return isLoaded;
    }

    public void show(TYPE scene, Callback rewardCallback){
        show(scene, rewardCallback, null);
    }

    // Callbacks are stored before showReward so listener events during the show find them. When
    // showReward returns false, the close callback runs immediately and both are cleared, so the
    // reward callback never fires.
    public void show(TYPE scene, Callback rewardCallback, Callback closeCallback) {
        mType = scene;
        this.rewardCallback = rewardCallback;
        this.closeCallback = closeCallback;

        if (!AdManager.showReward()) {
            if(closeCallback != null){
                closeCallback.call();
            }
            this.rewardCallback = null;
            this.closeCallback = null;
        }
    }

    public interface Callback {
        void call();
    }

    public enum TYPE{
        NONE,
        MAGIC,
        THEME,
        DRAW1,
        DRAW3
    }
}
