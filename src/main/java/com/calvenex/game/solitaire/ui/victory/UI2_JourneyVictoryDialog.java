/*
 * Shows the journey-mode win screen. onCreate fills in the level title and the starting coin
 * total, and passes a 20-coin reward listener to CoinManager. createEnterAnimator then builds a
 * staged entrance: it fades in the content, dims the window, pops the banner, bounces the hand,
 * and fades the coin pile away to start the coin reward on coinCountView. That set is kept in a
 * field so its start listener can pause it and onResume can resume it. When the set ends,
 * DialogHandler receives a delayed message that finishes the dialog, and back presses are ignored.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.UI2_CoinCountView;
import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;

import tracking.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import level.LevelManager;

import util.AdManager;

import model.CoinManager;

public class UI2_JourneyVictoryDialog extends BaseDialog {
    @BindView(R.id.coinCountView)
    UI2_CoinCountView coinCountView;
    @BindView(R.id.dialog)
    ConstraintLayout mClDialog;
    @BindView(R.id.fl_banner)
    FrameLayout mFlBanner;
    @BindView(R.id.iv_hand)
    ImageView mFlHand;
    @BindView(R.id.fl_coin_pile)
    FrameLayout mFlCoinPile;
    @BindView(R.id.tv_reward_coin_count)
    TextView mTvRewardCoinCount;
    @BindView(R.id.iv_coin)
    ImageView mIvCoin;
    @BindView(R.id.tv_level)
    GradientOutlineTextView mTvLevel;

    private CoinManager coinManager;

    /**
     * Entrance set, stored so the start listener can pause it and onResume can resume it; it is
     * null until createEnterAnimator has run.
     */
    private AnimatorSet animatorSet;
    /**
     * Receives the delayed close message posted when the entrance set ends; onDestroy empties its
     * queue.
     */
    private DialogHandler handler;
    /**
     * Static and holding only a WeakReference, so a queued message does not keep the dialog
     * strongly reachable while it waits.
     */
    public static class DialogHandler extends Handler {
        private WeakReference<UI2_JourneyVictoryDialog> dialogRef;

        public DialogHandler(UI2_JourneyVictoryDialog dialog) {
            dialogRef = new WeakReference<UI2_JourneyVictoryDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 closes the dialog
            switch (msg.what) {
                // Only what == 0 is acted on; any other code falls through the switch with no
                // effect.
                case 0:
                    dialogRef.get().finish();
                    break;
            }
        }
    }
    /**
     * Left empty so the back key does nothing; the dialog closes through the delayed handler
     * message instead.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Completion callback handed to playCoinReward; because it is static, the method reference
     * captures no dialog instance.
     */
    private static void onCoinsCounted() {

    }
    /**
     * Plays the reward from mIvCoin onto coinCountView; it is called with 20 when the coin pile
     * finishes fading out.
     */
    private void animateCoins(int coinCount) {
        coinCountView.playCoinReward(mIvCoin, coinCount, UI2_JourneyVictoryDialog::onCoinsCounted);
    }

    /**
     * Scales the banner from 1.3 down to 1.0 while fading it in. The OvershootInterpolator is set
     * on the set, so it applies to all three children and the scale passes below 1.0 before
     * settling. This local set shadows the field and is not stored.
     */
    private Animator createBannerAnimator(long duration) {
        ObjectAnimator bannerScaleXAnimator = ObjectAnimator.ofFloat(mFlBanner, View.SCALE_X, 1.3f, 1.0f);
        ObjectAnimator bannerScaleYAnimator = ObjectAnimator.ofFloat(mFlBanner, View.SCALE_Y, 1.3f, 1.0f);
        ObjectAnimator bannerAlphaAnimator = ObjectAnimator.ofFloat(mFlBanner, View.ALPHA, 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bannerScaleXAnimator, bannerScaleYAnimator, bannerAlphaAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new OvershootInterpolator());
        return animatorSet;
    }

    /**
     * Only an end value of 0 is given, so the start alpha is read when this animator begins, after
     * the entrance fade-in has raised it to 1. The end listener then launches the 20-coin reward.
     */
    private Animator createCoinPileAnimator(long duration) {
        ObjectAnimator coinPileAlphaAnimator =
                ObjectAnimator.ofFloat(mFlCoinPile, View.ALPHA, 0.0f).setDuration(duration);
        coinPileAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateCoins(20);
            }
        });
        return coinPileAlphaAnimator;
    }

    /**
     * Scales the hand from 0 to 1.15 in 120 ms, then back to 1 in 100 ms while it tilts to -5
     * degrees and back over 200 ms. The whole set lasts 120 + 200 = 320 ms.
     */
    private Animator createHandAnimator() {
        ObjectAnimator handScaleEnterXAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_X, 0.0f, 1.15f).setDuration(120);
        ObjectAnimator handScaleEnterYAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_Y, 0.0f, 1.15f).setDuration(120);
        ObjectAnimator handScaleExitXAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_X, 1f).setDuration(100);
        ObjectAnimator handScaleExitYAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_Y, 1f).setDuration(100);

        ObjectAnimator handRotateAnimator = ObjectAnimator
                .ofFloat(mFlHand, View.ROTATION, 0f, -5f, 0f)
                .setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(handScaleEnterXAnimator, handScaleEnterYAnimator);
        // The X enter animator is the only anchor; the Y one shares its 120 ms, so both exit
        // animators and the rotation start together.
        animatorSet.play(handScaleExitXAnimator).after(handScaleEnterXAnimator);
        animatorSet.play(handScaleExitYAnimator).with(handScaleExitXAnimator);
        animatorSet.play(handRotateAnimator).with(handScaleExitXAnimator);
        return animatorSet;
    }
    /**
     * Timeline from the set's start: the container fade, the dim, the banner (600 ms) and the hand
     * and coin-pile fade-ins all begin at 0. The hand set runs from 300 to 620 ms. The coin pile
     * fades out from 620 to 920 ms and then launches the coin reward, which plays outside this
     * set.
     */
    @Override
    @Nullable
    protected Animator createEnterAnimator() {
        Window window = getWindow();
        // Animates the Window's dimAmount property by name, from its present value to 0.75.
        ObjectAnimator dimAmountAnimator =
                ObjectAnimator.ofFloat(window,
                        "dimAmount",
                        window.getAttributes().dimAmount,
                        0.75f)
                        .setDuration(300);

        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0.0f, 1.0f).setDuration(300);

        Animator bannerAnimator = createBannerAnimator(600);

        ObjectAnimator handAlphaAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.ALPHA, 0.0f, 1.0f).setDuration(300);
        ObjectAnimator coinPileAlphaAnimator =
                ObjectAnimator.ofFloat(mFlCoinPile, View.ALPHA, 0.0f, 1.0f).setDuration(300);


        Animator handAnimator = createHandAnimator();

        Animator coinPileAnimator = createCoinPileAnimator(300);

        animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator);
        animatorSet.play(dimAmountAnimator).with(alphaAnimator);
        animatorSet.play(bannerAnimator).with(alphaAnimator);
        animatorSet.play(handAlphaAnimator).with(alphaAnimator);
        animatorSet.play(coinPileAlphaAnimator).with(alphaAnimator);
        animatorSet.play(handAnimator).after(alphaAnimator);
        // The after(200) delay counts from the start of the set, so it has already passed when the
        // hand set ends at 620 ms; the coin pile waits for both conditions.
        animatorSet.play(coinPileAnimator).after(handAnimator).after(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                EventTracker.getInstance().reset();
                Log.d("hhh", "onAnimationStart, isResume = [" + isResume() + "]");
                AdManager.onVictoryShown();
                // If the activity is not resumed when the set starts, the set is paused at once
                // and onResume later continues it.
                if (!isResume()) {
                    Log.d("hhh", "need pause");
                    animatorSet.pause();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("hhh","onAnimationEnd");

                EventTracker.getInstance().track(EventTracker.VICTORY);
                // Sends message 0, so the dialog finishes 2000 ms after the set ends; the set ends
                // about 920 ms after it starts.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
        return animatorSet;
    }

    /**
     * Fades the container out, and fades the dim back to 0 only when the window exists and dimMode
     * is 1. The set's 200 ms duration overrides the children's durations, and if neither condition
     * holds the set is empty.
     */
    @Override
    @Nullable
    protected Animator createExitAnimator() {
        ArrayList<Animator> animatorList = new ArrayList<>();

        Window window = getWindow();
        if (window != null && dimMode == 1) {
            ObjectAnimator dimAmountAnimator =
                    ObjectAnimator.ofFloat(window,
                            "dimAmount",
                            window.getAttributes().dimAmount,
                            0f);
            animatorList.add(dimAmountAnimator);
        }

        if (mFlContainer != null) {
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 1.0f, 0.0f);
            animatorList.add(animator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(200);
        return animatorSet;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_journey_victory);

        handler = new DialogHandler(this);
        // The 20 appears separately here, in getAmount and in animateCoins(20); changing the
        // reward means changing all three.
        mTvRewardCoinCount.setText("+" + String.valueOf(20));
        coinManager = CoinManager.getInstance(this);
        // The total is read before addCoins is called, so the view starts from the value at that
        // moment.
        Integer currentCount = coinManager.getCoinCount().f();
        coinCountView.setCoinCount(currentCount);

        CoinManager.CoinListener coinListener = new CoinManager.CoinListener() {
            @Override
            public int getAmount() {
                return 20;
            }
        };
        coinManager.addCoins(coinListener);

        int i = LevelManager.getInstance(this).getCurrentLevel();
        // Shows one less than the current level, never below 1: current level 5 shows 4, and
        // levels 1 and 0 both show 1.
        i = Math.max(1, i - 1);
        mTvLevel.setText(getString(R.string.win_dialog_journey_title, i));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending close message so handleMessage does not run after the dialog is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is null before createEnterAnimator has run; resume only changes a set that the
        // start listener paused.
        if (animatorSet != null) {
            animatorSet.resume();
        }
    }

    /**
     * Opens the dialog as an activity for a result, so the caller receives requestCode in
     * onActivityResult after it finishes.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(
                new Intent(activity, UI2_JourneyVictoryDialog.class),
                requestCode);
    }

}
