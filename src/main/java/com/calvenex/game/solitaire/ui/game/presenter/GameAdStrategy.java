/*
 * Decides when an interstitial ad is tried around starting a game and winning one, and tells the
 * presenter when to deal cards or finish the victory flow. Synchronized methods share flags that
 * record a pending ad or an owed "backup" ad. onInterAdClosed reads those flags to resume the
 * right step. Round and win counts decide whether a new game start tries an ad. The victory-ad
 * event count decides whether the victory ad comes when the dialog is dismissed.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.content.Context;
import android.util.Log;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.event.EventLog;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.SPUtils;

public class GameAdStrategy {
    private static final String SP_NAME = "game_ad_strategy";
    private static final String KEY_GAME_COUNT = "game_count";
    private static final String KEY_WIN_COUNT = "win_count";
    private GamePresenter mGamePresenter;
    private GameView mGameView;
    /**
     * Before any win is recorded, rounds minus wins is 0, so -1 never matches and the first start
     * tries an ad.
     */
    private int mOffset = -1;
    private boolean mAdShowOnGameStart = false;
    private boolean mAdShowOnGameEnd = false;
    /**
     * Set when an end-of-game ad could not be shown, so that the next start tries one even in the
     * case that would otherwise skip it.
     */
    private boolean mNeedBackUpAd = false;
    private boolean mHasShowAdOnVictroy = false;
    private boolean mRewardedAdShowOnVictroy = false; // 通关的时候是否可以看了激励广告
    /**
     * Compared against currentTimeMillis differences, so this is 30 seconds.
     */
    private static final long INTERSTITIAL_INTERVAL = 30000;

    private int mRoundCount;

    private int mWinCount;

    /**
     * Static, so it is shared by every instance and read by canShowInter.
     */
    public static long lastInterOrRewardedDismissTime;

    public void setGameCount(Context context, int gameCount) {
        SPUtils.getInstance(SP_NAME).put(KEY_GAME_COUNT, gameCount);
    }

    public void setWinCount(Context context, int winCount) {
        SPUtils.getInstance(SP_NAME).put(KEY_WIN_COUNT, winCount);
    }

    /**
     * On the first read, this seeds the stored value from GameStat. Later reads then come from
     * this preference file alone.
     */
    public int getGameCount(Context context) {
        if (!SPUtils.getInstance(SP_NAME).contains(KEY_GAME_COUNT)) {
            Log.d("hhh", "第一次保存 game count");
            setGameCount(context, GameStat.getInstance(context).getGameCount());
        }
        return SPUtils.getInstance(SP_NAME).getInt(KEY_GAME_COUNT, 0);
    }

    public int getWinCount(Context context) {
        if (!SPUtils.getInstance(SP_NAME).contains(KEY_WIN_COUNT)) {
            Log.d("hhh", "第一次保存 win count");
            setWinCount(context, GameStat.getInstance(context).getWinCount());
        }
        return SPUtils.getInstance(SP_NAME).getInt(KEY_WIN_COUNT, 0);
    }

    public static void OnRewardedAdClosed() {
    }

    /**
     * Returns true while the logged victory_ad_win_count is below the cap: 15 for China, Singapore
     * or the US, and 10 elsewhere. For example, a count of 12 gives true for the US and false
     * elsewhere. Each updateWinCount call logs this event.
     */
    private boolean isShowAdAfterVictoryDialog() {
        //中国、新加坡、美国使用更高的上限
        if (mGamePresenter.isChina() || mGamePresenter.isSingapore() || mGamePresenter.isUs()) {
            return EventLog.getOccurredCount("victory_ad_win_count") >= 15 ? false : true;
        }
        return EventLog.getOccurredCount("victory_ad_win_count") >= 10 ? false : true;
    }


    GameAdStrategy(GamePresenter presenter, GameView gameView) {
        mGameView = gameView;
        mGamePresenter = presenter;
    }

    /**
     * Worked example: after a win with 5 rounds and 2 wins, mOffset is 3. The next start also sees
     * 5-2=3, so it skips the ad unless a backup is owed, bumps rounds to 6 and deals at once. The
     * start after that sees 4 and tries an ad.
     */
    synchronized void onStarNewGame() {
        //ad for game count

        if (mOffset != (mRoundCount - mWinCount)) {
            mAdShowOnGameStart = mGameView.showInterAd("other");

        } else {

            Log.d("hhh", "mNeedBackUpAd:" + mNeedBackUpAd);
            if (mNeedBackUpAd) {
                mNeedBackUpAd = false;
                //need show backup ad on game start
                mAdShowOnGameStart = mGameView.showInterAd("other");
            } else {
                plusRoundCount();
                mGamePresenter.dealCard();
                return;
            }
        }
        // If the ad reports shown, onInterAdClosed runs right away and deals, which clears the
        // start flag. Otherwise the deal happens directly.
        plusRoundCount();
        if (!mAdShowOnGameStart) {
            mGamePresenter.dealCard();
        } else {
            onInterAdClosed();
        }
    }

    /**
     * While a rewarded ad is on screen, or when the interstitial fails, an ad is owed to the next
     * game start instead.
     */
    synchronized void onGameEndShowAd() {
        if (RewardAdHelper.getInstance().isShowing()) {
            mNeedBackUpAd = true;
            return;
        }
        if (!mGameView.showInterAd("other")) {
            //need show backup ad on game start
            mNeedBackUpAd = true;
        } else {
            mHasShowAdOnVictroy = true;
            onInterAdClosed();
        }
    }

    /**
     * Below the cap, nothing happens here because the ad is tried on dismissal. Once the cap is
     * reached, the presenter is asked to send its show-ad message and both victory flags are
     * reset.
     */
    synchronized void onShowVictoryDialog() {
        if (isShowAdAfterVictoryDialog()) {
            Log.d("hhh", "关闭弹窗");
        } else {
            Log.d("hhh", "1.3s");
            mGamePresenter.sendShowAdMsg();
            //ad for game 胜利
            mRewardedAdShowOnVictroy = false;
            mHasShowAdOnVictroy = false;
        }

    }

    /**
     * Below the cap and with no rewarded ad watched, an interstitial is tried and a failure owes a
     * backup. Otherwise the flow continues straight on.
     */
    synchronized void onVictoryDialogDismiss() {
        Log.d("hhh", "isShowAdAfterVictoryDialog:" + isShowAdAfterVictoryDialog());
        Log.d("hhh", "mRewardedAdShowOnVictroy:" + mRewardedAdShowOnVictroy);
        if (isShowAdAfterVictoryDialog() && !mRewardedAdShowOnVictroy) {
            mAdShowOnGameEnd = mGameView.showInterAd("other");
            mNeedBackUpAd = !mAdShowOnGameEnd;
            if (!mAdShowOnGameEnd) {
                mGamePresenter.afterVictoryDialogDismiss();
            } else {
                onInterAdClosed();
            }
        } else {
            Log.d("hhh", "mHasShowAdOnVictroy:" + mHasShowAdOnVictroy);
            // A victory that showed no ad owes one at the next start.
            if (!mHasShowAdOnVictroy) {
                //need show backup ad on game start
                mNeedBackUpAd = true;
            }

            mGamePresenter.afterVictoryDialogDismiss();
        }
    }

    private void plusRoundCount() {
        mRoundCount++;
    }

    /**
     * Resumes whichever step was waiting: dealing takes precedence over finishing the victory
     * dialog, and each flag is cleared once it is used.
     */
    synchronized void onInterAdClosed() {
        Log.d("hhh", "onInterAdClosed");
        if (mAdShowOnGameStart) {
            mGamePresenter.dealCard();
            mAdShowOnGameStart = false;
        } else if (mAdShowOnGameEnd) {
            //通关后显示广告
            mGamePresenter.afterVictoryDialogDismiss();
            mAdShowOnGameEnd = false;
        }
    }

    synchronized void onShowVictroyRewardVideo() {
        mRewardedAdShowOnVictroy = true;
    }

    /**
     * Returns false within 30 s of the last dismissal. For example, a dismissal at 100000 and now
     * at 120000 gives a gap of 20000, which is false. A clock reading earlier than the stored time
     * returns true.
     */
    public boolean canShowInter() {
        long current = System.currentTimeMillis();
        if (current < lastInterOrRewardedDismissTime) return true;
        if (current - lastInterOrRewardedDismissTime < INTERSTITIAL_INTERVAL) return false;
        return true;
    }

    /**
     * Records rounds minus wins at this win, so the next start can tell whether a round has passed
     * since.
     */
    void updateWinCount(int winCount) {
        mWinCount = winCount;
        mOffset = mRoundCount - winCount;
        EventLog.send("victory_ad_win_count");
    }
}
