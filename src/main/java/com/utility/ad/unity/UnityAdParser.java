/*
 * Turns "unity" configs into interstitial and rewarded ads keyed by placement id, all tied to one
 * game id taken from the first accepted config. A single SDK listener gets callbacks by placement
 * id, looks up the matching ad in the two maps and forwards the event. onCreate initializes Unity
 * Ads with that game id and listener, so parsing must happen before onCreate or no initialization
 * takes place.
 */
package com.utility.ad.unity;

import android.app.Activity;

import common.util.ad.interstitial.InterstitialAd;
import common.util.ad.rewarded.RewardedAd;
import common.util.ad.banner.AdView;

import com.utility.ad.parser.AdParser;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdParser extends AdParser {
    /**
     * One instance per placement id; the listener relies on these maps to route callbacks, so an
     * ad not stored here never receives events.
     */
    private HashMap<String, UnityInterstitialAd> interstitialAds = new HashMap<>();
    private HashMap<String, UnityRewardedAd> rewardedAds = new HashMap<>();

    private String gameId;

    @Override
    public String getStatus() {
        StringBuilder builder = new StringBuilder();
        builder.append("PARSER: ");
        builder.append("unity");
        builder.append(". VERSION: ");
        builder.append("1.2.29");
        if (isSatisfied()) {
            builder.append(". NETWORK VERSION: ");
            builder.append(UnityAds.getVersion());
        } else {
            builder.append(". NETWORK not found");
        }
        return builder.toString();
    }

    @Override
    public boolean isSatisfied() {
        try {
            Class.forName("com.unity3d.ads.UnityAds");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Each callback checks the interstitial map first, so a placement id registered in both maps
     * is routed only to the interstitial; ids in neither map are ignored.
     */
    private IUnityAdsExtendedListener listener = new IUnityAdsExtendedListener() {
        //IUnityAdsExtendedListener interface methods
        @Override
        public void onUnityAdsClick(String placementId) {
            if (interstitialAds.containsKey(placementId)) {
                UnityInterstitialAd ad = interstitialAds.get(placementId);
                ad.onClicked(ad);
            } else if (rewardedAds.containsKey(placementId)) {
                UnityRewardedAd ad = rewardedAds.get(placementId);
                ad.onClicked(ad);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

        }

        @Override
        public void onUnityAdsReady(String placementId) {
            if (interstitialAds.containsKey(placementId)) {
                UnityInterstitialAd ad = interstitialAds.get(placementId);
                ad.onReady(ad);
            } else if (rewardedAds.containsKey(placementId)) {
                UnityRewardedAd ad = rewardedAds.get(placementId);
                ad.onReady(ad);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            if (interstitialAds.containsKey(placementId)) {
                UnityInterstitialAd ad = interstitialAds.get(placementId);
                ad.onError(ad);
            } else if (rewardedAds.containsKey(placementId)) {
                UnityRewardedAd ad = rewardedAds.get(placementId);
                ad.onError(ad);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            if (interstitialAds.containsKey(placementId)) {
                UnityInterstitialAd ad = interstitialAds.get(placementId);
                // The start notification carries the network name "unity" and the ad's own
                // placement id.
                ad.notifyStarted(ad, "unity", ad.getPlacementId());
            } else if (rewardedAds.containsKey(placementId)) {
                UnityRewardedAd ad = rewardedAds.get(placementId);
                ad.notifyStarted(ad, "unity", ad.getPlacementId());
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Interstitials are dismissed whatever the finish state. Rewarded ads are rewarded
            // only when the state is COMPLETED, so skipped or errored views get no reward, and
            // they are closed in every case.
            if (interstitialAds.containsKey(placementId)) {
                UnityInterstitialAd ad = interstitialAds.get(placementId);
                ad.onDismissed(ad);
            } else if (rewardedAds.containsKey(placementId)) {
                UnityRewardedAd ad = rewardedAds.get(placementId);
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    ad.onRewarded(ad);
                }
                ad.onClosed(ad);
            }
        }
    };

    @Override
    public void onCreate(Activity ac) {
        super.onCreate(ac);
        
        // Without an accepted config gameId stays null, and an empty id is also skipped, so the
        // SDK is left uninitialized.
        if (gameId != null && !gameId.equals("")) {
            UnityAds.initialize(ac, gameId, listener);
        }
    }


    @Override
    public AdView parseAdView(JSONObject json) {
        // Banners are not offered for this network; every banner config yields null.
        return null;
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject json) {
        try {
            // Missing "type", "gameid" or "placeid" throws JSONException and yields null.
            if (!"unity".equals(json.getString("type"))) {
                return null;
            }
            String tgameid = json.getString("gameid");
            String tzoneid = json.getString("placeid");
            // The first config, in either parse method, fixes gameId. For example, after "g1" a
            // config with "g2" returns null, while another "g1" config with an already known
            // placeid returns the cached ad.
            if (gameId != null) {
                if (!tgameid.equals(gameId)) {
                    return null;
                }
            }
            gameId = tgameid;
            if (interstitialAds.containsKey(tzoneid)) {
                return interstitialAds.get(tzoneid);
            }
            UnityInterstitialAd interstitialAd = new UnityInterstitialAd(tzoneid);
            interstitialAds.put(tzoneid, interstitialAd);
            return interstitialAd;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject json) {
        try {
            // Same rules as parseInterstitialAd, but against the rewarded map, so one placement id
            // can hold one ad of each kind.
            if (!"unity".equals(json.getString("type"))) {
                return null;
            }
            String tgameid = json.getString("gameid");
            String tzoneid = json.getString("placeid");
            if (gameId != null) {
                if (!tgameid.equals(gameId)) {
                    return null;
                }
            }
            gameId = tgameid;
            if (rewardedAds.containsKey(tzoneid)) {
                return rewardedAds.get(tzoneid);
            }
            UnityRewardedAd rewardedAd = new UnityRewardedAd(tzoneid);
            rewardedAds.put(tzoneid, rewardedAd);
            return rewardedAd;
        } catch (JSONException e) {
            return null;
        }
    }

}
