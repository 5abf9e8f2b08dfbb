/*
 * Builds an animator that moves a view along a quadratic Bézier arc instead of a straight line.
 * The control point is a corner of the box spanned by start and end, and each axis animator gets
 * its own coordinate of it.
 */
package com.calvenex.game.solitaire.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.view.View;

/**
 * 弯曲的动画
 */
public class CurvedAnimator {

    public enum Curve {
        CONVEX,
        CONCAVE,
    }

    public static Animator createCurvedMove(View view, float startX, float startY, float endX, float endY, Curve curve) {
        float dirX = endX - startX;
        float dirY = endY - startY;

        float xArcRef;
        float yArcRef;
        // For start (0,0) and end (100,100), CONVEX gives control point (100,0) and CONCAVE gives
        // (0,100).
        if ((dirX >= 0 && dirY >= 0) || (dirX < 0 && dirY > 0)) {
            xArcRef = Curve.CONVEX.equals(curve) ? endX : startX;
            yArcRef = Curve.CONVEX.equals(curve) ? startY : endY;
        } else {
            xArcRef = Curve.CONVEX.equals(curve) ? startX : endX;
            yArcRef = Curve.CONVEX.equals(curve) ? endY : startY;
        }

        ObjectAnimator moveEx = ObjectAnimator.ofFloat(view, "x", startX, endX);
        moveEx.setEvaluator(new ArcEvaluator(xArcRef));

        ObjectAnimator moveEy = ObjectAnimator.ofFloat(view, "y", startY, endY);
        moveEy.setEvaluator(new ArcEvaluator(yArcRef));

        AnimatorSet arcAnimator = new AnimatorSet();
        // Both animators keep the default duration and interpolator, so x and y get the same
        // fraction and stay on one curve.
        arcAnimator.playTogether(moveEx, moveEy);
        return arcAnimator;
    }

    private static class ArcEvaluator implements TypeEvaluator<Float> {
        private final float control;

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            // Interpolating between two interpolations is the quadratic Bézier formula; start 0,
            // control 100, end 100 at fraction 0.5 gives lerp(50,100) = 75.
            return interpolate(
                    fraction,
                    interpolate(fraction, startValue, control),
                    interpolate(fraction, control, endValue));
        }

        private ArcEvaluator(float control) {
            this.control = control;
        }

        private float interpolate(float fraction, float source, float target) {
            return source + (target - source) * fraction;
        }

    }
}
