/*
 * Shows one quest reward chest as closed, opened or ready to open, with a coin count and a popup
 * frame that callers show or hide. bind picks the closed and opened images from the chest type,
 * stores the coin count and passes the state to setChestState. setChestState swaps which image is
 * visible and starts or stops the ready-to-open animation. That animation shares the animating
 * flag and two animator fields with the light helpers: a looping shake of the closed chest and an
 * endless spin of the light behind it. Attaching to and detaching from a window restarts and stops
 * the loop.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dailyquest.ChestState;
import chest.ChestType;

import com.talsaren.calvenex.solitaire.R;

import com.calvenex.game.solitaire.util.DimensionUtils;

public class DailyQuestChestView extends ConstraintLayout {


    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.iv_chest_closed)
    ImageView mIvChestClosed;
    @BindView(R.id.iv_chest_opened)
    ImageView mIvChestOpened;
    @BindView(R.id.fl_popup)
    FrameLayout mFlPopup;
    @BindView(R.id.tv_coin_count)
    TextView mTvCoinCount;

    /**
     * Last values passed to bind and setChestState, returned by the getters; chestState stays null
     * until the first bind or setChestState call.
     */
    private ChestType chestType;
    private ChestState chestState;
    /**
     * Both animators are null whenever their stop method has run; the stop methods cancel and
     * clear them, so the start methods build fresh ones.
     */
    private AnimatorSet chestAnimatorSet;
    private ObjectAnimator lightAnimator;
    private int rewardCoinCount;

    /**
     * True only while the shake should keep repeating; the end listener reads it to decide whether
     * to restart the cycle.
     */
    private boolean animating;

    public DailyQuestChestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyQuestChestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the chest layout into this view itself before binding, so the bound fields
        // resolve against its children.
        LayoutInflater.from(context).inflate(R.layout.ui2_view_daily_quest_chest, this, true);
        ButterKnife.bind(this);

        // Turned off so the lifted, scaled or rotated chest and the spinning light can draw past
        // this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Builds one shake cycle and plays its parts in order: a 300 ms idle wait, a 250 ms lift and
     * squash, a 600 ms wobble, then a 250 ms settle, 1400 ms in all.
     */
    private void startChestAnimation() {
        // Returns early so repeated CanOpen calls, or a reattach while the set is running, don't
        // stack a second set on the same views.
        if (chestAnimatorSet != null && chestAnimatorSet.isRunning()) {
            return;
        }
        // Animates nothing visible; it only spaces the cycles apart.
        ValueAnimator delay = ValueAnimator.ofFloat(0f, 1f).setDuration(300);

        // Lifts by R.dimen.dp_3 converted to pixels while narrowing to 95% width and stretching to
        // 105% height.
        ObjectAnimator openAnim1 = ObjectAnimator.ofFloat(mIvChestClosed, View.TRANSLATION_Y, 0f, -DimensionUtils.dipToPix(getContext(), R.dimen.dp_3)).setDuration(250);
        ObjectAnimator openAnim2 = ObjectAnimator.ofFloat(mIvChestClosed, View.SCALE_X, 1f, 0.95f).setDuration(250);
        ObjectAnimator openAnim3 = ObjectAnimator.ofFloat(mIvChestClosed, View.SCALE_Y, 1f, 1.05f).setDuration(250);
        AnimatorSet openAnimSet = new AnimatorSet();
        openAnimSet.playTogether(openAnim1, openAnim2, openAnim3);

        // Five keyframes split 600 ms into four 150 ms steps: 0 to -4, -4 to 4, 4 to -4, then -4
        // back to 0 degrees.
        ObjectAnimator openAnim4 = ObjectAnimator.ofFloat(mIvChestClosed, View.ROTATION, 0f, -4f, 4f, -4f, 0f).setDuration(600);

        // With only an end value, each animator starts from the property's current value, so these
        // bring the chest back from wherever the lift left it.
        ObjectAnimator openAnim5 = ObjectAnimator.ofFloat(mIvChestClosed, View.TRANSLATION_Y, 0f).setDuration(250);
        ObjectAnimator openAnim6 = ObjectAnimator.ofFloat(mIvChestClosed, View.SCALE_X, 1f).setDuration(250);
        ObjectAnimator openAnim7 = ObjectAnimator.ofFloat(mIvChestClosed, View.SCALE_Y, 1f).setDuration(250);
        AnimatorSet openAnimSet2 = new AnimatorSet();
        openAnimSet2.playTogether(openAnim5, openAnim6, openAnim7);


        chestAnimatorSet = new AnimatorSet();
        chestAnimatorSet.playSequentially(delay, openAnimSet, openAnim4, openAnimSet2);


        // On end the same set starts again while animating holds; each start also calls
        // startLightAnimation, which returns early if the light is already spinning.
        chestAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keep looping the shake while the chest can be opened
                if (animating)
                    animation.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                startLightAnimation();
            }

        });
        chestAnimatorSet.start();
        animating = true;
    }

    private void stopChestAnimation() {
        // Cleared before cancel, because cancel fires onAnimationEnd and a true flag there would
        // restart the cycle.
        animating = false;
        if (chestAnimatorSet != null) {
            chestAnimatorSet.cancel();
            chestAnimatorSet = null;
            // Cancel leaves the chest at whatever mid-animation values it had, so all four
            // properties are reset to rest by hand.
            mIvChestClosed.setTranslationY(0f);
            mIvChestClosed.setScaleX(1f);
            mIvChestClosed.setScaleY(1f);
            mIvChestClosed.setRotation(0f);
        }
        // Outside the null check, so the light is hidden even when no shake set exists.
        stopLightAnimation();
    }

    private void startLightAnimation() {
        // Made visible on every call, including calls that find the light already spinning.
        mIvLight.setVisibility(VISIBLE);
        if (lightAnimator != null && lightAnimator.isRunning())
            return;
        // One full turn per 10000 ms, repeated forever with a linear interpolator: a steady 36
        // degrees per second with no easing where one turn meets the next.
        lightAnimator = ObjectAnimator.ofFloat(mIvLight, "rotation", 0, 360);
        lightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.setDuration(10000);
        lightAnimator.start();
    }

    private void stopLightAnimation() {
        mIvLight.setVisibility(GONE);
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }
    }

    public void hidePopup() {
        mFlPopup.setVisibility(GONE);
    }

    /**
     * A type outside these five cases leaves the previous images in place; setChestState runs
     * after the images change, so the right image is already set when visibility and animation are
     * decided.
     */
    public void bind(ChestType chestType, int coinCount, ChestState chestState) {
        this.chestType = chestType;
        rewardCoinCount = coinCount;
        switch (chestType) {
            case Daily1: {
                mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_daily_closed_1);
                mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_daily_opened_1);
            }
            break;
            case Daily2: {
                mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_daily_closed_2);
                mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_daily_opened_2);
            }
            break;
            case Daily3: {
                mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_daily_closed_3);
                mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_daily_opened_3);
            }
            break;
            case Weekly: {
                mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_weekly_closed);
                mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_weekly_opened);
            }
            break;
            case Monthly: {
                mIvChestClosed.setImageResource(R.drawable.ui2_daily_quest_chest_monthly_closed);
                mIvChestOpened.setImageResource(R.drawable.ui2_daily_quest_chest_monthly_opened);
            }
            break;
        }
        setChestState(chestState);
        mTvCoinCount.setText(String.valueOf(coinCount));
    }

    public void showPopup() {
        mFlPopup.setVisibility(VISIBLE);
    }

    /**
     * Closed and Opened stop the animation, and CanOpen shows the closed chest and starts it; any
     * other value, including null, is stored but changes no views.
     */
    public void setChestState(ChestState chestState) {
        this.chestState = chestState;
        if (chestState == ChestState.Closed) {
            mIvChestClosed.setVisibility(VISIBLE);
            mIvChestOpened.setVisibility(GONE);
            stopChestAnimation();
        } else if (chestState == ChestState.Opened) {
            mIvChestClosed.setVisibility(GONE);
            mIvChestOpened.setVisibility(VISIBLE);
            stopChestAnimation();
        } else if (chestState == ChestState.CanOpen) {
            mIvChestClosed.setVisibility(VISIBLE);
            mIvChestOpened.setVisibility(GONE);
            startChestAnimation();
        }
    }

    public ChestState getChestState() {
        return chestState;
    }

    public ChestType getChestType() {
        return chestType;
    }

    public int getRewardCoinCount() {
        return rewardCoinCount;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching dropped the animator set, so a chest still ready to open gets a new loop when
        // it returns to a window.
        if (chestState == ChestState.CanOpen) {
            startChestAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so no looping animator keeps running on these views after detach.
        stopChestAnimation();
        super.onDetachedFromWindow();
    }
}
