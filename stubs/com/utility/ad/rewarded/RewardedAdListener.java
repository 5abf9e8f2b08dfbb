// Stand-in for the com.utility ad library's rewarded-ad listener (not served here).
package com.utility.ad.rewarded;

public interface RewardedAdListener {
    void onSuccess(RewardedAd rewardedAd);

    void onFailure(RewardedAd rewardedAd);

    void onClick(RewardedAd rewardedAd);

    void onShow(RewardedAd rewardedAd, String networkValue, String placementId);

    void onDismiss(RewardedAd rewardedAd);

    void onFinishWithReward(RewardedAd rewardedAd);
}
