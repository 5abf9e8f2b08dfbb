package app.svg.util;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import app.svg.anim.math.RandomSource;

import java.util.Random;

public class AnimUtils {

    /**
     * Seeded from the wall clock, so sequences differ between runs. noiseSource draws from this
     * same generator.
     */
    public static Random random = new Random(System.currentTimeMillis());
    public static RandomSource noiseSource = new RandomSource(random);
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    static {
        new Matrix();
        new PointF();
    }

    /**
     * Returns an unstarted linear animator running from 0 to 1. Callers set the duration and
     * repeat.
     */
    public static ValueAnimator createAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(0.f, 1.f);
        anim.setInterpolator(linearInterpolator);
        anim.addUpdateListener(listener);
        return anim;
    }

}
