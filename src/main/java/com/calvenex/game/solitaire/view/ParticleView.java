/*
 * Animates small card-suit images flying out from a point. Utils.move takes a ParticleView from
 * its pool or creates one, adds it to the given parent with a random suit image, places it at the
 * start point and calls ParticleView.move. That method slides the view a fixed distance along an
 * angle using a view property animation. The view forwards every animator callback to the listener
 * it was last given, and Utils uses the end callback to remove the view from the parent and push
 * it back into the pool for reuse.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

public class ParticleView extends AppCompatImageView implements Animator.AnimatorListener {

    public static class Utils {

        private static final int DEFAULT_CACHE_SIZE = 50;

        private static final int[] RES_ID_ARR = {
                R.drawable.ic_common_particle_club,
                R.drawable.ic_common_particle_diamond,
                R.drawable.ic_common_particle_heart,
                R.drawable.ic_common_particle_spade
        };

        /**
         * Pool of finished particle views, where 50 is only the initial capacity and not a limit.
         * push and pollFirst both work at the head, so the most recently finished view is reused
         * first; each Utils instance has its own pool.
         */
        private Deque<ParticleView> cache = new ArrayDeque<>(DEFAULT_CACHE_SIZE);

        private Random random = new Random(System.currentTimeMillis());

        private ParticleView getView(Context context) {
            // pollFirst returns null on an empty pool, which leads to creating a new view with the
            // parent's context.
            ParticleView particleView = cache.pollFirst();
            if (particleView == null) {
                particleView = new ParticleView(context);
            }
            return particleView;
        }

        private int randomPickImage() {
            return RES_ID_ARR[random.nextInt(RES_ID_ARR.length)];
        }

        /**
         * 随机移动
         *
         * @param parent                父容器
         * @param left                  目标view左位置(左边)
         * @param top                   目标view上位置(上边)
         * @param maxOutDistance        最大弹开距离
         * @param outDuration           弹出动画时长
         * @param randomRandomDirection 是否随机偏移起始位置
         * @param direction             弹开方向：0度向下
         */
        public void move(final ViewGroup parent, float left, float top,
                         int maxOutDistance, int direction, boolean randomRandomDirection, int outDuration) {

            final ParticleView particleView = getView(parent.getContext());
            parent.addView(particleView);
            particleView.setImageResource(randomPickImage());

            // 随机中心
            if (randomRandomDirection) {
                // 随机角度(0 - 2π)
                double rad = random.nextDouble() * 2.0 * Math.PI;
                // Moves the start onto a circle of radius maxOutDistance / 10 around the given
                // point, for example 20 px when maxOutDistance is 200.
                left += Math.sin(rad) * (maxOutDistance * 0.1f);
                top += Math.cos(rad) * (maxOutDistance * 0.1f);
            }

            // 设置初始位置
            particleView.setX(left);
            particleView.setY(top);

            // 沿指定方向移出
            particleView.move(maxOutDistance, direction, outDuration, new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 移除自身
                    parent.removeView(particleView);
                    // Returned to the pool only after leaving the parent, so the next move call
                    // can add it again.
                    cache.push(particleView);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    private AnimatorListener outListener;

    public ParticleView(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener, so a reused view reports only to its latest caller.
     */
    public void move(int maxDistance, int direction, int duration, @Nullable AnimatorListener listener) {
        this.outListener = listener;

        // 角度转弧度
        double rad = direction * (Math.PI / 180.0);

        // Angle 0 points down: direction 0 gives x 0 and y +maxDistance, 90 gives x +maxDistance
        // and y 0 (right), and 180 moves up.
        float xMove = (float) (Math.sin(rad) * maxDistance);
        float yMove = (float) (Math.cos(rad) * maxDistance);

        // 修改当前坐标
        this.animate().xBy(xMove).yBy(yMove)
                .setListener(this)
                .setDuration(duration);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Forwarding lets Utils react to the animation's end without the view knowing about the
        // pool.
        if (outListener != null)
            outListener.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (outListener != null)
            outListener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (outListener != null)
            outListener.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (outListener != null)
            outListener.onAnimationRepeat(animation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's sizes but turns them into upper bounds, so the image wraps its
        // drawable instead of filling an EXACTLY size.
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.AT_MOST)
        );
    }
}
