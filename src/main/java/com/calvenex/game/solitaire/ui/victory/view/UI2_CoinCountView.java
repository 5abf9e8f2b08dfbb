/*
 * Shows the player's coin total and plays a reward animation in which coin images fly along an arc
 * from a target view to this view's coin icon while the total counts up. playCoinReward drives it.
 * alignToView fills the shared location arrays, and createFlyAnimator builds one staggered flight
 * per coin from them. createCountAnimator adds a counter that starts when the first coin lands and
 * writes each value through setCoinCount. All of these run in one AnimatorSet, whose end calls the
 * optional listener.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

import tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import anim.AnimationHelper;

public class UI2_CoinCountView extends FrameLayout {
    private static final String MAX_COUNT_LABEL = String.format(Locale.getDefault(),
            "%d+", 9999);

    /**
     * One instance is shared by every fly animator, because an AccelerateDecelerateInterpolator
     * keeps no per-animation state.
     */
    private static final Interpolator COIN_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private TextView countText;
    private ImageView coinIcon;

    /**
     * Boxed so that null can clear the label. playCoinReward unboxes it, so a non-null count must
     * be set before a reward plays.
     */
    private Integer coinCount;

    /**
     * Reused buffers filled by alignToView: coinLocation holds the icon's window position, where
     * each flight ends, and targetLocation holds where each flight starts.
     */
    private int[] coinLocation = new int[2];
    private int[] targetLocation = new int[2];

    public UI2_CoinCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UI2_CoinCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Moves the start point so that a coin-sized view sits centred on the target. Example: a 100
     * px wide target and a 40 px wide icon add 50 - 20 = 30 to the target's x.
     */
    private void alignToView(View target) {
        coinIcon.getLocationInWindow(coinLocation);
        target.getLocationInWindow(targetLocation);

        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();

        int width = coinIcon.getWidth(), height = coinIcon.getHeight();
        targetLocation[0] += targetWidth / 2 - width / 2;
        targetLocation[1] += targetHeight / 2 - height / 2;
    }

    /**
     * Each call makes a fresh coin view, so several coins can be in flight at once. The arc runs
     * from (x, y) to the icon's stored window position.
     */
    private Animator createFlyAnimator(float x, float y, int delay) {
        ImageView coin = createCoinView();

        Animator animator = AnimationHelper.createArcAnimator(
                coin, x, y, coinLocation[0], coinLocation[1], AnimationHelper.ArcDirection.CONVEX);

        // The coin is attached to the root view rather than to this view, so that it can travel
        // across the whole screen. It exists there only between the start and end of its flight.
        ViewGroup rootView = (ViewGroup) getRootView();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rootView.addView(coin);
                // place the coin at its start position
                coin.setX(x);
                coin.setY(y);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(coin);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        animator.setDuration(750);
        // Coins are staggered by 50 ms each. With three coins they start at 0, 50 and 100 ms and
        // land at 750, 800 and 850 ms.
        animator.setStartDelay(delay * 50L);
        animator.setInterpolator(COIN_INTERPOLATOR);
        return animator;
    }

    /**
     * The delay parameter is the number of coins. The count starts at 750 ms, when the first coin
     * lands, and runs 50 ms for each further coin. With three coins it lasts 100 ms and so
     * finishes at 850 ms, together with the last coin.
     */
    private Animator createCountAnimator(int from, int to, int delay) {
        ValueAnimator countAnimator = ValueAnimator.ofInt(from, to);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int countValue = (Integer) animation.getAnimatedValue();
                setCoinCount(countValue);
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reports to the tracker at the moment the counting begins.
                EventTracker.getInstance().onCoinCountAnimationStart();
            }
        });
        countAnimator.setDuration(50L * (delay - 1));
        countAnimator.setStartDelay(750L);
        return countAnimator;
    }

    private ImageView createCoinView() {
        return (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.ui2_view_coin, this, false);
    }

    private void initViews() {
        this.setBackgroundResource(R.drawable.ui2_bg_common_coin_right);
        LayoutInflater.from(getContext()).inflate(R.layout.ui2_view_coin_count, this, true);
        countText = findViewById(R.id.tvCoinCount);
        coinIcon = findViewById(R.id.ivCoin);
    }

    public void playCoinReward(View target, int reward, AnimationEndListener listener) {
        alignToView(target);

        // One coin per 10 reward, clamped to between 1 and 5. Rewards of 7, 30 and 120 give 1, 3
        // and 5 coins.
        int coinDrop = Math.min(Math.max(1, reward / 10), 5);
        List<Animator> animators = new ArrayList<>(coinDrop);

        for (int i = 0; i < coinDrop; i++) {
            Animator flyAnimator = createFlyAnimator(
                    targetLocation[0], targetLocation[1], i);
            animators.add(flyAnimator);
        }
        // The counter animates from the current total to the total plus the reward, so the label
        // ends on the new total.
        animators.add(createCountAnimator(coinCount, coinCount + reward, coinDrop));

        // play all the animations
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The set ends only after every flight and the counter have finished, so onEnd sees the
        // final total.
        if (listener != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }
            });
        }
        animatorSet.start();
    }

    public Integer getCoinCount() {
        return coinCount;
    }

    /**
     * Updates the stored total and the label together. Null shows no text.
     */
    public void setCoinCount(Integer coinCount) {
        this.coinCount = coinCount;

        String text = coinCount == null ? null : String.valueOf(coinCount);
        countText.setText(text);
    }

    public interface AnimationEndListener {
        void onEnd();
    }
}
