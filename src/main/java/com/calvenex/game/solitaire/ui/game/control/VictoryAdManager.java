/*
 * Decides after a win whether an interstitial or backup ad step runs before the presenter moves
 * on, counting checks since a recorded baseline and keeping a 30-second cooldown shared by all
 * instances. The presenter records a baseline, then calls checkVictoryAd,
 * showVictoryAdAfterDialog, tryBackupAd and the dismiss callbacks, which share the pending and
 * backup flags. Plays and wins are also kept in the "game_ad_strategy" preferences.
 */
package com.calvenex.game.solitaire.ui.game.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvenex.game.solitaire.ads.RewardAdManager;
import com.calvenex.game.solitaire.event.EventCounter;
import com.calvenex.game.solitaire.model.GameStat;

public class VictoryAdManager {
    private int winCounter;
    private int victoryBaseline;
    private GamePresenter gameController;
    private GameView gameView;
    /**
     * Starts at -1 so checkVictoryAd takes its general branch before any baseline exists:
     * winCounter and victoryBaseline are both 0, giving 0, not -1.
     */
    private int countAtVictory = -1;
    private boolean pendingInterstitial = false;
    private boolean pendingBackupAd = false;
    /**
     * Static, so the cooldown spans all instances; it stays 0 until set, which makes the first
     * isAdCooldownOver true.
     */
    private static long lastAdTime;
    private boolean needBackupAd = false;
    private boolean hasShownVictoryAd = false;
    private boolean rewardedShownOnVictory = false;

    VictoryAdManager(GamePresenter presenter, GameView view) {
        this.gameView = view;
        this.gameController = presenter;
    }

    public static void markAdTime() {
        long now = System.currentTimeMillis();
        lastAdTime = now;
    }

    /**
     * Caps the "victory_ad_win_count" event count below 15 when a magic, video or interstitial
     * option is ready, below 10 otherwise; a count of 12 passes only in the first case.
     */
    private boolean shouldShowVictoryAd() {
        if (gameController.isMagicEnabled() || gameController.isVideoReady() || gameController.isInterstitialReady()) {
            return EventCounter.getCount("victory_ad_win_count") < 15;
        }

        return EventCounter.getCount("victory_ad_win_count") < 10;
    }

    private void incrementWinCounter() {
        winCounter++;
    }

    /**
     * Stores the gap between the internal counter and the given baseline so checkVictoryAd can
     * tell whether a check ran since. With internal 5 and baseline 3 the gap is 2, and the next
     * check still sees 5 - 3 = 2. Resetting the event count reopens shouldShowVictoryAd.
     */
    void recordVictoryBaseline(int winCounter) {
        this.victoryBaseline = winCounter;
        this.countAtVictory = this.winCounter - winCounter;
        EventCounter.resetCount("victory_ad_win_count");
    }

    /**
     * When a reward ad is up or "other" isn't shown, this only marks a backup ad as owed for
     * checkVictoryAd; otherwise it counts the victory ad as shown and runs the close handler at
     * once.
     */
    synchronized void tryBackupAd() {
        if (RewardAdManager.getInstance().isAdShown()) {
            needBackupAd = true;
            return;
        }
        if (!gameView.isShown("other")) {
            needBackupAd = true;
        } else {
            hasShownVictoryAd = true;
            onInterAdClosed();
        }
    }

    /**
     * Handles one pending step per call, the interstitial before the backup, and restarts the
     * cooldown even when neither is pending.
     */
    synchronized void onInterAdClosed() {
        Log.d("hhh", "onInterAdClosed");
        lastAdTime = System.currentTimeMillis();
        if (pendingInterstitial) {
            gameController.scheduleDeferredHint();
            pendingInterstitial = false;
        } else if (pendingBackupAd) {
            gameController.showAutoPlayPrompt();
            pendingBackupAd = false;
        }
    }

    /**
     * Only once the cap is reached does it schedule the deal check and clear both victory flags;
     * under the cap it does nothing.
     */
    synchronized void onVictoryAdDismissed() {
        Log.d("hhh",shouldShowVictoryAd() ? "关闭弹窗":"1.3s");
        if (!shouldShowVictoryAd()) {
            gameController.scheduleDealCheck();
            rewardedShownOnVictory = false;
            hasShownVictoryAd = false;
        }
    }

    synchronized void markRewardedAdShown() {
        rewardedShownOnVictory = true;
    }

    synchronized void checkVictoryAd() {
        // Right after a victory an interstitial is only tried when a backup ad is still owed.
        if (this.countAtVictory == (this.winCounter - this.victoryBaseline)) {
            Log.d("hhh","mNeedBackUpAd:" + needBackupAd);
            if (needBackupAd) {
                needBackupAd = false;
                pendingInterstitial = gameView.isShown("other");
                // After this increment the gap no longer matches countAtVictory, so later checks
                // take the general branch until a new baseline is recorded.
                incrementWinCounter();
                if (!pendingInterstitial) {
                    gameController.scheduleDeferredHint();
                } else {
                    onInterAdClosed();
                }
            } else {
                incrementWinCounter();
                gameController.scheduleDeferredHint();
            }
        } else {
            pendingInterstitial = gameView.isShown("other");
            incrementWinCounter();
            if (!pendingInterstitial) {
                gameController.scheduleDeferredHint();
            } else {
                onInterAdClosed();
            }
        }
    }

    synchronized void showVictoryAdAfterDialog() {
        Log.d("hhh", "isShowAdAfterVictoryDialog:" + shouldShowVictoryAd());
        Log.d("hhh", "mRewardedAdShowOnVictroy:" + rewardedShownOnVictory);
        // With the cap reached or a rewarded ad already shown no interstitial is tried; a backup
        // ad is owed unless tryBackupAd already counted the victory ad as shown.
        if (!shouldShowVictoryAd() || rewardedShownOnVictory) {
            Log.d("hhh", "mHasShowAdOnVictroy:" + hasShownVictoryAd);
            if (!hasShownVictoryAd) {
                needBackupAd = true;
            }
            gameController.showAutoPlayPrompt();
        } else {
            boolean otherShown = gameView.isShown("other");
            pendingBackupAd = otherShown;
            if (!pendingBackupAd) {
                gameController.showAutoPlayPrompt();
            } else {
                onInterAdClosed();
            }
            // onInterAdClosed may already have set pendingBackupAd back to false, so the value
            // read before that call is used here.
            needBackupAd = !otherShown;
        }
    }

    public boolean isAdCooldownOver() {
        long now = System.currentTimeMillis();
        // A clock set back behind the last ad time counts as cooldown over.
        if (now < lastAdTime) {
            return true;
        }
        return now - lastAdTime >= 30000;
    }

    public void saveGameCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        prefs.edit().putInt("game_count", count).apply();
    }

    /**
     * The first call seeds the stored value from GameStat's total plays; apply updates the
     * in-memory preferences at once, so the read below already sees it.
     */
    public int loadGameCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        if (!prefs.contains("game_count")) {
            Log.d("hhh","第一次保存 game count");
            saveGameCount(context, GameStat.getInstance(context).getTotalPlays());
        }
        return prefs.getInt("game_count", 0);
    }

    public void saveWinCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        prefs.edit().putInt("win_count", count).apply();
    }

    public int loadWinCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        if (!prefs.contains("win_count")) {
            Log.d("hhh","第一次保存 win count");
            saveWinCount(context, GameStat.getInstance(context).getTotalWins());
        }
        return prefs.getInt("win_count", 0);
    }
}
