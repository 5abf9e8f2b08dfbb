package app.svg.motion;

import app.svg.anim.math.Interpolation;

import java.util.HashMap;

public class MotionMath {

    static {
        new HashMap<>();
    }

    /**
     * Maps sweep position fraction onto 0..1 across one step width either side of current, cut at
     * first and last. With 0..100 and step 5, current 50 gives 30..70.
     */
    public static float interpolateStep(float fraction, float current,
            float first, float last, int step) {
        float len = last - first;
        float stepW = len / (float) step;

        float f = current - stepW;
        if (Math.abs(last - f) > Math.abs(len))
            f = first;

        float l = current + stepW;
        if (Math.abs(l - first) > Math.abs(len))
            l = last;

        return Interpolation.clamp(Interpolation.inverseLerp(f, l, fraction));
    }
}
