/*
 * Eases toward 1 with a decaying sine overshoot; period sets the oscillation length.
 */
package com.calvenex.game.solitaire.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * 弹性缓动插值器
 */
public class SpringInterpolator implements Interpolator {

    private final float period;

    public SpringInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        double v = Math.pow(2, -10 * t);
        float temp = period / 4f;
        double pp = 2D * Math.PI;
        // At t=0 this gives sin(-π/2)+1 = 0; at t=1 about 1 ± 0.001.
        return (float) (v * Math.sin((t - temp) * pp / period) + 1);
    }

}
