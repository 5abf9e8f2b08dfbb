/*
 * Shows a coin balance and animates additions to it. animateAddCoin sends one to five coin images
 * along a Bezier path from the centre of a given view to the resident coin icon, each starting 50
 * ms after the one before, while a parallel counter animation ticks the label up.
 * calculateLocation fills the two shared location arrays that createAnimator then reads, so it
 * must run before the coin animators are built. setCoinCount keeps the stored value and the label
 * in step, and must have been given a non-null value before animateAddCoin runs, because that
 * value is unboxed to form the count range.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

import com.calvenex.game.solitaire.anim.BezierAnimator;
import com.calvenex.game.solitaire.game.GameAudioManager;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoinCountView extends FrameLayout {

    // 单个金币移动时间
    private static final long DURATION_COIN_MOVE = 750;

    // 单个金币移动开始，相对上一个的延时时间
    private static final long DELAY_COIN_MOVE_FACTOR = 50;

    // 屏幕最大展示数字
    private static final int MAX_DISPLAY_COUNT = 9999;

    // 最大动画金币数量
    private static final int MAX_ANIM_COIN_COUNT = 5;

    // 每个金币的增加金币数量
    private static final int PER_COIN_NUM = 10;


    // 金币数量最大展示
    private static final String TXT_MAX_COUNT = String.format(Locale.getDefault(), "%d+", MAX_DISPLAY_COUNT);

    // 金币移动差值器
    private static final Interpolator INTERPOLATOR_COIN_MOVE = new AccelerateDecelerateInterpolator();

    // 金币Views
    private TextView tvCoinCount;
    private ImageView ivCoin;

    // 添加金币
    private ImageView ivAddCoin;

    // 金币数量
    private Integer coinCount;

    // 金币的位置
    private int[] locationCoin = new int[2];
    /**
     * Window position of the start view, shifted in place by calculateLocation to the top-left a
     * flying coin needs so that its centre sits over the start view's centre.
     */
    private int[] location = new int[2];

    public CoinCountView(@NonNull Context context) {
        super(context);

        init();
    }

    public CoinCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CoinCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoinCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Both positions are read in window coordinates, so the views must already be laid out; e.g. a
     * start view at (100, 200) sized 80x60 with a 40x40 coin gives location (100+40-20, 200+30-20)
     * = (120, 210).
     */
    private void calculateLocation(View startView) {
        ivCoin.getLocationInWindow(locationCoin);

        startView.getLocationInWindow(location);

        int startViewWidth = startView.getWidth();
        int startViewHeight = startView.getHeight();
        int coinWidth = ivCoin.getWidth();
        int coinHeight = ivCoin.getHeight();

        location[0] = location[0] + startViewWidth / 2 - coinWidth / 2;
        location[1] = location[1] + startViewHeight / 2 - coinHeight / 2;
    }

    /**
     * Builds one flying coin whose path ends at the resident icon's top-left, so the copy lands
     * exactly over it.
     */
    private Animator createAnimator(final float startX, final float startY, int index) {
        final ImageView coinView = inflaterCoin();
        Animator animator = BezierAnimator.create(coinView, startX, startY,
                locationCoin[0], locationCoin[1], BezierAnimator.Type.CONVEX);
        final ViewGroup rootView = (ViewGroup) this.getRootView();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The copy joins the root view only when the animation actually starts, so it
                // stays invisible during its start delay.
                rootView.addView(coinView);
                coinView.setX(startX);
                coinView.setY(startY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the copy keeps the root view from collecting finished coin images after
                // each animation.
                rootView.removeView(coinView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(DURATION_COIN_MOVE);
        // Staggers the coins: with index 0..4 they start at 0, 50, 100, 150 and 200 ms.
        animator.setStartDelay(index * DELAY_COIN_MOVE_FACTOR);
        animator.setInterpolator(INTERPOLATOR_COIN_MOVE);
        return animator;
    }

    /**
     * The counter waits out one full coin flight and then runs for exactly the stagger span, so it
     * starts as the first coin lands and ends as the last one does.
     */
    private Animator createCoinCountAnimator(int from, int to, int coinNum) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int coinCount = (int) animation.getAnimatedValue();
                setCoinCount(coinCount);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                GameAudioManager.getInstance().playReceiveCoin();
            }
        });
        // e.g. 3 coins give 100 ms, running 750–850 ms, matching the landings of coins 0 and 2; a
        // single coin gives 0 ms, so the count jumps to its target at 750 ms.
        animator.setDuration((coinNum - 1) * DELAY_COIN_MOVE_FACTOR);
        animator.setStartDelay(DURATION_COIN_MOVE);
        return animator;
    }

    private ImageView inflaterCoin() {
        // Passing this as parent with attachToRoot false supplies FrameLayout layout params
        // without adding the view here; createAnimator adds it to the root instead.
        return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_coin, this, false);
    }

    private void init() {
        setBackgroundResource(R.drawable.bg_common_magic_coin_right);

        // Attached directly to this FrameLayout, so the lookups below find the views from that
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_coin_count, this, true);

        tvCoinCount = findViewById(R.id.tvCoinCount);
        ivCoin = findViewById(R.id.ivCoin);
        ivAddCoin = findViewById(R.id.iv_add_coin);
    }

    public void animateAddCoin(View startView, int addCoin, final OnAnimationEndListener onAnimationEndListener) {
        this.calculateLocation(startView);

        // Clamped to 1..5 coins, one per 10 added; e.g. 5 gives 1, 35 gives 3, 200 gives 5.
        final int coinNum = Math.min(Math.max(1, addCoin / PER_COIN_NUM), MAX_ANIM_COIN_COUNT);

        List<Animator> animatorList = new ArrayList<>(coinNum);
        for (int i = 0; i < coinNum; i++) {
            animatorList.add(createAnimator(location[0], location[1], i));
        }
        // Animates from the current count to the sum; a null coinCount here fails on unboxing.
        animatorList.add(createCoinCountAnimator(coinCount, coinCount + addCoin, coinNum));
        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together; the staggering comes only from each one's own start delay.
        animatorSet.playTogether(animatorList);
        if (onAnimationEndListener != null) {
            // Fires once the whole set ends, meaning after the last coin has landed and the
            // counter has finished.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimationEndListener.onAnimatorEnd();
                }
            });
        }
        animatorSet.start();
    }

    public Integer getCoinCount() {
        return coinCount;
    }

    public void setAddCoinButtonVisibility(boolean visible) {
        ivAddCoin.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A null count clears the label rather than showing a number.
     */
    public void setCoinCount(Integer coinCount) {
        this.coinCount = coinCount;
        String text = null;
        if (coinCount != null) {
            text = String.valueOf(coinCount);
        }
        tvCoinCount.setText(text);
    }

    public interface OnAnimationEndListener {
        void onAnimatorEnd();
    }

}
