/*
 * Moves a view along a quadratic Bezier curve from a start point to an end point, bowed to one
 * side or the other according to Type. create uses one corner of the box spanned by the two points
 * as the control point. It then gives the x and y properties their own ObjectAnimator, each with a
 * BezierEvaluator that blends start, control and end.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.view.View;

/**
 * Description: 贝塞尔动画
 */

public class BezierAnimator {

    private static class BezierEvaluator implements TypeEvaluator<Float> {

        private final float control;

        private BezierEvaluator(float control) {
            this.control = control;
        }

        @Override
        public Float evaluate(float t, Float startValue, Float endValue) {
            // Two nested linear blends produce (1-t)^2*start + 2t(1-t)*control + t^2*end. For
            // example, with start 0, control 100 and end 100 at t=0.5, the two blends give 50 and
            // 100, and the final blend gives 75.
            float tempValue = lerp(t, startValue, this.control);
            float nextValue = lerp(t, this.control, endValue);
            return lerp(t, tempValue, nextValue);
        }

        private float lerp(float t, float startValue, float endValue) {
            return startValue + t * (endValue - startValue);
        }

    }

    public enum Type {
        CONVEX, // 凸
        CONCAVE // 凹
    }

    private BezierAnimator() {
    }

    public static Animator create(View view, float startX, float startY, float endX, float endY, Type type) {
        float moveX = endX - startX;
        float moveY = endY - startY;
        // 中间控制点
        float controlValueX;
        float controlValueY;
        // 求中间控制点坐标值
        if ((moveX >= 0 && moveY >= 0) || (moveX < 0 && moveY > 0)) {
            controlValueX = Type.CONVEX.equals(type) ? endX : startX;
            controlValueY = Type.CONVEX.equals(type) ? startY : endY;
        } else {
            controlValueX = Type.CONVEX.equals(type) ? startX : endX;
            controlValueY = Type.CONVEX.equals(type) ? endY : startY;
        }
        ObjectAnimator lateralAnimator = ObjectAnimator.ofFloat(view, "x", startX, endX);
        lateralAnimator.setEvaluator(new BezierEvaluator(controlValueX));

        ObjectAnimator verticalAnimator = ObjectAnimator.ofFloat(view, "y", startY, endY);
        verticalAnimator.setEvaluator(new BezierEvaluator(controlValueY));

        // Both children advance on the same fraction, so their two one-dimensional curves trace a
        // single 2D path. A duration or interpolator set on the returned set is passed to both
        // children.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(lateralAnimator, verticalAnimator);
        return animatorSet;
    }

}
