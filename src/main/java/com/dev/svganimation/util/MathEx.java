package com.dev.svganimation.util;

import android.graphics.PointF;

public class MathEx {

    /**
     * Maps sweep position fraction onto 0..1 across one step width either side of current, cut at
     * first and last. With 0..100 and step 5, current 50 gives 30..70.
     */
    public static float interpolateStep(float fraction, float current,
            float first, float last, int step) {
        float len = last - first;
        float stepW = len / step;

        float f = current - stepW;
        if (Math.abs(last - f) > Math.abs(len))
            f = first;

        float l = current + stepW;
        if (Math.abs(l - first) > Math.abs(len))
            l = last;

        return clamp(inverseLerp(f, l, fraction));
    }

    public static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    /**
     * Where value lies between from and to: 0 at from, 1 at to (not clamped).
     */
    public static float inverseLerp(float from, float to, float value) {
        return from == to ? 0 : (value - from) / (to - from);
    }

    public static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    public static void lerpPoint(PointF from, PointF to, float fraction, PointF out) {
        out.set(lerp(from.x, to.x, fraction), lerp(from.y, to.y, fraction));
    }

    /**
     * Moves point by distance in the direction of vector. A zero vector leaves it in place.
     */
    public static void moveAlong(PointF point, PointF vector, float distance) {
        float length = vector.length();
        if (length > 0) {
            point.offset(vector.x / length * distance, vector.y / length * distance);
        }
    }
}
