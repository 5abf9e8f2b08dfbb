/*
 * Shared animation helpers: a clock-seeded random source and one linear interpolator that
 * animators such as the path phase of SvgPathAnimation reuse.
 */
package com.dev.svganimation.misc;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class ViewAnimatorRes {

    /**
     * Seeded from the wall clock, so sequences differ between runs.
     */
    public static Random random = new Random(System.currentTimeMillis());
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    static {
        new Matrix();
        new PointF();
    }

    /**
     * Runs from 0 to 1 at constant speed with the default duration; the caller sets the duration
     * and starts it.
     */
    public static ValueAnimator createAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(0.f, 1.f);
        anim.setInterpolator(linearInterpolator);
        anim.addUpdateListener(listener);
        return anim;
    }

}
