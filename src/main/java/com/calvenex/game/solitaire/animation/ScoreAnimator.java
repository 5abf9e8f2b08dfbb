/*
 * Animator that, on start, launches a single particle showing the +5 or +10 score drawable from
 * the given view, using a Leonids ParticleSystem attached to the root view. Timing setters are
 * ignored with a warning, duration and start delay report fixed values, isRunning is always false,
 * and start calls no listeners, so callers cannot observe when the particle finishes.
 */
package com.calvenex.game.solitaire.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talsaren.calvenex.solitaire.R;
import com.plattysoft.leonids.ParticleSystem;

public class ScoreAnimator extends Animator {

    public enum ScoreValue {

        /**
         * 加5分
         */
        FIVE(R.drawable.ic_game_score_5),
        /**
         * 加10分
         */
        TEN(R.drawable.ic_game_score_10);

        final int drawableRes;

        ScoreValue(int drawableRes) {
            this.drawableRes = drawableRes;
        }
    }

    private final View view;
    private final ScoreValue scoreValue;

    private ScoreAnimator(View view, ScoreValue score) {
        this.view = view;
        this.scoreValue = score;
    }

    @Override
    public Animator setDuration(long duration) {
        Log.w("ScoreAnimator", "do not support set duration");
        return this;
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        Log.w("ScoreAnimator", "do not support set interpolator");
    }

    @Override
    public void setStartDelay(long startDelay) {
        Log.w("ScoreAnimator", "do not support set start delay");
    }

    @Override
    public boolean isRunning() {
        // 无法获取其状态
        return false;
    }

    @Override
    public void start() {
        View root = view.getRootView();
        // A root that is not a ViewGroup cannot host particles, so start does nothing.
        if (!(root instanceof ViewGroup)) return;

        Drawable drawable = view.getResources().getDrawable(scoreValue.drawableRes);
        // At most one particle, living 570 ms, with its last 180 ms fading out.
        ParticleSystem emitter = new ParticleSystem((ViewGroup) root, 1, drawable, 570L);
        emitter.setFadeOut(180L);
        emitter.setScaleRange(1f, 1.2f);
        // An angle of 270 degrees points straight up in screen coordinates.
        emitter.setSpeedModuleAndAngleRange(0.065f, 0.06f, 270, 270);

        // 使用类似上抛运动
        emitter.oneShot(view, 1, 0, 30);
    }

    @Override
    public long getDuration() {
        // Fixed 750 ms, longer than the 570 ms particle lifetime.
        return 750;
    }

    @Override
    public long getStartDelay() {
        return 0;
    }

    /**
     * @param view       参考 view
     * @param scoreValue 分数详情
     * @return Animator
     */
    public static Animator create(View view, ScoreValue scoreValue) {
        return new ScoreAnimator(view, scoreValue);
    }

}
