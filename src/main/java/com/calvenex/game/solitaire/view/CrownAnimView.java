/*
 * Plays a one-shot crown effect. SS_startAnim shows a crown light image and drives its alpha from
 * a linear 0–28 value animator, fading it in and then out. Partway through, it tells the listener
 * to change the crown image and starts four particle bursts, one per card suit, each a
 * ParticleSystem attached to this view's parent. The flag hasStartParticleAnim makes the bursts
 * fire once per run, and the listener receives onAnimEnd when the animator finishes.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;
import com.plattysoft.leonids.ParticleSystem;

import java.util.Random;

public class CrownAnimView extends ImageView {

    // 总的动画时间
    private static final long DURATION = 1167;

    // 粒子动画是否已经开始
    private boolean hasStartParticleAnim;

    /**
     * Optional; every callback checks it for null first.
     */
    private OnCrownAnimViewListener mOnCrownAnimViewListener;

    private void startParticleAnim(int drawableId) {
        Random random = new Random();

        // 粒子图标
        Drawable drawable = getResources().getDrawable(drawableId);

        // 粒子存活时间
        int time = random.nextInt(161) + 300;

        // 粒子效果
        int maxParticles = 20;
        // Requires this view's parent to be a ViewGroup, because the particles are drawn in the
        // parent rather than in this view.
        final ParticleSystem ps = new ParticleSystem((ViewGroup) getParent(), maxParticles, drawable, time);
        // 缩放范围、速度范围
        ps.setScaleRange(1.5f, 1.5f);
        ps.setSpeedRange(0.13f, 0.06f);
        // 渐出、消失时间
        ps.setFadeOut(time / 3);

        int emitTime = 250;
        // Picks a rate so that 4 to 6 particles come out over the 250 ms emit window; for 5 it is
        // 5000 / 250 = 20 per second.
        int particlesPerSecond = (int) ((float) ((random.nextInt(3) + 4) * 1000) / emitTime);

        ps.emit(this, particlesPerSecond, emitTime);
    }

    public CrownAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fades the crown light in and out and bursts card-suit particles halfway through.
     */
    public void SS_startAnim() {
        // Reset so that each call fires the particle bursts again.
        hasStartParticleAnim = false;

        setImageResource(R.drawable.daily_challenge_crown_light);

        // 动画变化：28帧
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 28);
        // 1167 ms over 28 steps is roughly 42 ms per step.
        valueAnimator.setDuration(DURATION);
        // 匀速
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 渐变透明度图像
                int alpha = 0;

                // 每帧动画渲染
                int values = (Integer) animation.getAnimatedValue();
                // Alpha rises over values 0–12, falls over 13–24 and stays 0 for 25–28. At 6 it is
                // 127, and at 18 it is 255 - 127.5, which truncates to 127.
                if (values <= 12) {
                    alpha = (int) ((float) values / 12 * 255);
                } else if (values <= 24) {
                    alpha = (int) (255 - ((float) values - 12) / 12 * 255);
                }

                // 渲染效果生效（皇冠透明度变化）
                getDrawable().mutate().setAlpha(alpha);

                // 开始粒子效果
                if (!hasStartParticleAnim && values >= 14) {
                    // Set before the bursts start so later updates above 14 don't start them
                    // again. The first update at or past 14 triggers them, which may skip 14
                    // itself on a slow frame.
                    hasStartParticleAnim = true;

                    if (mOnCrownAnimViewListener != null) {
                        mOnCrownAnimViewListener.onChangeCrownImg();
                    }

                    startParticleAnim(R.drawable.ic_common_particle_club);
                    startParticleAnim(R.drawable.ic_common_particle_diamond);
                    startParticleAnim(R.drawable.ic_common_particle_heart);
                    startParticleAnim(R.drawable.ic_common_particle_spade);
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnCrownAnimViewListener != null) {
                    mOnCrownAnimViewListener.onAnimEnd();
                }
            }
        });
        valueAnimator.start();
    }

    public void setOnCrownAnimViewListener(OnCrownAnimViewListener listener) {
        mOnCrownAnimViewListener = listener;
    }

    public interface OnCrownAnimViewListener {

        void onChangeCrownImg();

        void onAnimEnd();
    }
}
