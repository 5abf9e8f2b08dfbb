/*
 * Shows a full-screen chest reward. The caller passes the chest kind, the quest chest kind, the
 * coin amount and the chest position as Intent extras. onCreate reads them, picks the chest
 * images, commits the coin change through TransactionManager unless saved state is present, and
 * starts the intro animation after the first layout pass. The intro runs jump, shake, open and
 * reveal in sequence; opening starts an endless light pulse, and the reveal starts an endless ray
 * rotation, then shows the message and collect button. Collect disables the button and plays the
 * coin reward, whose callback schedules finish 300 ms later through DialogHandler; onDestroy
 * cancels pending messages and animators.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;


import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.UI2_CoinCountView;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

import com.calvenex.game.solitaire.model.TransactionManager;
import chest.ChestType;

public class UI2_RewardDialog extends BaseDialog {

    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;
    @BindView(R.id.view_safe_area)
    View mViewSafeArea;

    @BindView(R.id.fl_reward)
    FrameLayout mFlReward;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.iv_coin_pile)
    ImageView mIvCoinPile;
    @BindView(R.id.iv_coin)
    ImageView mIvCoin;
    @BindView(R.id.tv_coin_count)
    TextView mTvCoinCount;
    @BindView(R.id.chest_view)
    View mChestView;
    @BindView(R.id.iv_chest_closed)
    ImageView mIvChestClosed;
    @BindView(R.id.iv_chest_opened)
    ImageView mIvChestOpened;
    @BindView(R.id.iv_chest_light)
    ImageView mIvChestLight;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    @BindView(R.id.btn_collect)
    View mBtnCollect;
    @BindView(R.id.coinCountView)
    UI2_CoinCountView mCoinCountView;

    /**
     * Last known orientation; onConfigurationChanged compares against it so the constraint set is
     * rebuilt only when the orientation really switches.
     */
    private int orientation;
    private UI2_RewardDialog.DialogHandler handler;

    /**
     * Kept as fields so onDestroy can cancel them; the two light animators repeat forever and
     * would otherwise keep running.
     */
    private AnimatorSet rewardAnimator;
    private ObjectAnimator chestLightAnimator;
    private ObjectAnimator lightRotateAnimator;

    public static final String KEY_CHEST_TYPE = "chest_type";
    public static final String KEY_QUEST_CHEST_TYPE = "quest_chest_type";
    public static final String KEY_REWARD_COIN_COUNT = "reward_coin_count";
    public static final String KEY_CHEST_LOCATION = "chest_location";
    public static final String KEY_CHEST_WIDTH = "chest_width";


    private int chestWidth;
    // 100: quest chest, 101: journey chest
    private int chestType = 100;
    private ChestType questChestType;
    private int rewardCoinCount;
    private int[] chestLocation;

    /**
     * questChestType travels as its ordinal and onCreate maps it back with ChestType.values(), so
     * both sides rely on the same enum order; ordinal() is called on it, so it must be non-null.
     */
    public static void launch(
            Activity activity, int requestCode, int chestType,
            ChestType questChestType, int rewardCoinCount, int[] chestLocation, int chestWidth) {
        Intent intent = new Intent(activity, UI2_RewardDialog.class);
        intent.putExtra(KEY_CHEST_TYPE, chestType);
        intent.putExtra(KEY_QUEST_CHEST_TYPE, questChestType.ordinal());
        intent.putExtra(KEY_REWARD_COIN_COUNT, rewardCoinCount);
        intent.putExtra(KEY_CHEST_LOCATION, chestLocation);
        intent.putExtra(KEY_CHEST_WIDTH, chestWidth);

        startActivityForResultLogged(activity, intent, requestCode);
    }

    /**
     * A null intent returns before anything starts, so the caller gets no result for requestCode.
     */
    public static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Stages run back to back: jump 300 ms, shake 770 ms, open 300 ms, reveal 550 ms (its longest
     * child), so the message and collect button appear about 1920 ms after start.
     */
    private void playIntroAnimations() {
        rewardAnimator = new AnimatorSet();
        Animator animator1 = createChestJumpAnimator();
        Animator animator2 = createChestShakeAnimator();
        Animator animator3 = createChestOpenAnimator();
        Animator animator4 = createRewardRevealAnimator();

        rewardAnimator.playSequentially(animator1, animator2, animator3, animator4);
        rewardAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }});
        rewardAnimator.start();
    }

    private Animator createChestJumpAnimator() {
        // Lifts 50 px and returns while squashing to 0.9 wide and stretching to 1.1 tall; all
        // three share 300 ms so they finish together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mChestView, View.TRANSLATION_Y, 0f, -50f, 0f)
                .setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mChestView, View.SCALE_X, 1f, 0.9f, 1f)
                .setDuration(300);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mChestView, View.SCALE_Y, 1f, 1.1f, 1f)
                .setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        return animatorSet;
    }

    private Animator createChestShakeAnimator() {
        // Eight evenly spaced keyframes rock the chest between +5 and -5 degrees over 770 ms and
        // end upright at 0.
        return ObjectAnimator
                .ofFloat(mChestView, View.ROTATION, 0, 5, -5, 5, -5, 5, -5, 0)
                .setDuration(770);
    }

    private Animator createChestOpenAnimator() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mChestView, View.TRANSLATION_Y, 0f, -100f, 0f)
                .setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mChestView, View.SCALE_X, 1f, 0.9f, 1f)
                .setDuration(300);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mChestView, View.SCALE_Y, 1f, 1.1f, 1f)
                .setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        // The image swap happens as the higher 100 px jump begins, so the chest pops open while
        // rising; the pulse starts here because the light view only becomes visible at this point.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvChestClosed.setVisibility(View.GONE);
                mIvChestOpened.setVisibility(View.VISIBLE);
                mIvChestLight.setVisibility(View.VISIBLE);
                startChestLightPulse();
            }
        });
        return animatorSet;
    }

    private Animator createRewardRevealAnimator() {
        // The bounce lasts 550 ms while the 0 to 1 scale-up lasts 400 ms, so the set ends at 550
        // ms; starting at scale 0 makes the reward grow from nothing.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mFlReward, View.TRANSLATION_Y, 0f, -50f, 0f)
                .setDuration(550);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mFlReward, View.SCALE_X, 0f, 1f)
                .setDuration(400);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mFlReward, View.SCALE_Y, 0f, 1f)
                .setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFlReward.setVisibility(View.VISIBLE);
                startLightRotation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // These appear only once the reveal has finished, which also keeps the collect
                // button hidden during the intro.
                mTvMsg.setVisibility(View.VISIBLE);
                mBtnCollect.setVisibility(View.VISIBLE);
            }
        });
        return animatorSet;
    }

    private void startChestLightPulse() {
        // Alpha moves between 1 and 0.7, reversing after each 4 s leg, until onDestroy cancels it.
        chestLightAnimator = ObjectAnimator.ofFloat(mIvChestLight, View.ALPHA, 1f, 0.7f);
        chestLightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        chestLightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        chestLightAnimator.setDuration(4000);
        chestLightAnimator.start();
    }

    private void startLightRotation() {
        // One full counter-clockwise turn every 16 s; the linear interpolator keeps the speed
        // constant, so each restart from -360 to 0 shows no change of pace.
        lightRotateAnimator = ObjectAnimator.ofFloat(mIvLight, View.ROTATION, 0f, -360f);
        lightRotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        lightRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        lightRotateAnimator.setInterpolator(new LinearInterpolator());
        lightRotateAnimator.setDuration(16000);
        lightRotateAnimator.start();
    }

    /**
     * Moves the safe-area view's edges by the given insets; setting the params again makes the
     * layout pick up the new margins.
     */
    protected void applySafeAreaMargins(int left, int top, int right, int bottom) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) mViewSafeArea.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mViewSafeArea.setLayoutParams(params);
    }

    @OnClick(R.id.btn_collect)
    public void clickHandler(View view) {
        if (view.getId() == R.id.btn_collect) {
            // Disabled before the coin animation so further taps cannot start a second coin flight
            // or a second finish.
            mBtnCollect.setEnabled(false);

            animateCoins(rewardCoinCount);
        }
    }

    private void animateCoins(int coinCount) {
        mCoinCountView.setVisibility(View.VISIBLE);
        // scheduleFinish is handed over as the completion callback, so finishing waits for the
        // coin animation to report back.
        mCoinCountView.playCoinReward(mIvCoin, coinCount, UI2_RewardDialog.this::scheduleFinish);
    }

    private void scheduleFinish() {
        // DialogHandler acts only on message 0; the delay leaves 300 ms between the coin callback
        // and finish.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cloning the layout resets each view's visibility to its layout value, so the four views
        // whose visibility the flow changes are copied from the live views first; otherwise a
        // rotation after the reveal would hide the reward, message, button or counter.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this, R.layout.ui2_dialog_reward);
            constraintSet.setVisibility(R.id.fl_reward, mFlReward.getVisibility());
            constraintSet.setVisibility(R.id.tv_msg, mTvMsg.getVisibility());
            constraintSet.setVisibility(R.id.btn_collect, mBtnCollect.getVisibility());
            constraintSet.setVisibility(R.id.coinCountView, mCoinCountView.getVisibility());
            constraintSet.applyTo(mClRoot);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_reward);

        // Created before anything can post to it.
        handler = new DialogHandler(this);
        orientation = getResources().getConfiguration().orientation;

        Intent intent = getIntent();
        // A missing extra falls back to 100, the quest chest.
        chestType = intent.getIntExtra(KEY_CHEST_TYPE, 100);
        // A missing extra falls back to ordinal 0, the first ChestType constant.
        questChestType =
                ChestType.values()[intent.getIntExtra(KEY_QUEST_CHEST_TYPE, 0)];
        rewardCoinCount = intent.getIntExtra(KEY_REWARD_COIN_COUNT, 0);
        chestLocation = intent.getIntArrayExtra(KEY_CHEST_LOCATION);
        chestWidth = intent.getIntExtra(KEY_CHEST_WIDTH,0);

        // For example, 250 coins shows "+250".
        mTvCoinCount.setText("+" + rewardCoinCount);
        mTvMsg.setText(getString(R.string.reward_coin, rewardCoinCount));

        setChestImages();

        TransactionManager transactionManager = TransactionManager.getInstance(this);
        // Read before the commit below, so the counter starts from the balance without this
        // reward.
        Integer currency = transactionManager.getCoinCount().getValue();
        mCoinCountView.setCoinCount(currency);

        // Runs only on first creation; a recreation with saved state skips it, so the same reward
        // is not committed twice.
        if (savedInstanceState == null) {
            transactionManager.commit(new TransactionManager.Transaction() {
                @Override
                public int getCoinChange() {
                    return rewardCoinCount;
                }
            });
        }

        // The intro waits for the first layout pass; the listener removes itself at once so later
        // relayouts, such as after rotation, do not replay it.
        mChestView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mChestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playIntroAnimations();
            }
        });
    }

    /**
     * 101 uses the journey image pair and 100 picks by questChestType; any other chestType, or a
     * quest type outside these five cases, leaves the images from the layout.
     */
    private void setChestImages() {
        if (chestType == 101) {
            mIvChestClosed.setImageResource(R.drawable.ui2_ic_journey_chest_unopened);
            mIvChestOpened.setImageResource(R.drawable.ui2_ic_journey_chest_opened);
        } else if (chestType == 100) {
            switch (questChestType) {
                case Daily1:
                    mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_daily_closed_1);
                    mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_daily_opened_1);
                    break;
                case Daily2:
                    mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_daily_closed_2);
                    mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_daily_opened_2);
                    break;
                case Daily3:
                    mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_daily_closed_3);
                    mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_daily_opened_3);
                    break;
                case Weekly:
                    mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_weekly_closed);
                    mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_weekly_opened);
                    break;
                case Monthly:
                    mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_monthly_closed);
                    mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_monthly_opened);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending message, so a finish scheduled by scheduleFinish
        // cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (rewardAnimator != null) {
            rewardAnimator.cancel();
            rewardAnimator = null;
        }
        if (chestLightAnimator != null) {
            chestLightAnimator.cancel();
            chestLightAnimator = null;
        }
        if (lightRotateAnimator != null) {
            lightRotateAnimator.cancel();
            lightRotateAnimator = null;
        }
    }

    /**
     * Static and holding the dialog only weakly, so a delayed message does not keep a destroyed
     * activity reachable.
     */
    public static class DialogHandler extends Handler {
        private WeakReference<UI2_RewardDialog> dialogRef;

        public DialogHandler(UI2_RewardDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0, sent by scheduleFinish, closes the dialog.
            if (msg.what == 0) {
                UI2_RewardDialog dialog = dialogRef.get();
                dialog.finish();
            }
        }
    }
}
