package anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/** Builds animators that move a view along a curve. */
public class AnimationHelper {

    /** Which way the arc bends: CONVEX rises first, CONCAVE moves across first. */
    public enum ArcDirection {
        CONVEX, CONCAVE
    }

    /**
     * Moves the view's x/y from the start to the end point along a quadratic Bezier arc.
     */
    public static Animator createArcAnimator(View view, float startX, float startY, float endX, float endY, ArcDirection direction) {
        float controlX = direction == ArcDirection.CONVEX ? startX : endX;
        float controlY = direction == ArcDirection.CONVEX ? endY : startY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            view.setX(u * u * startX + 2 * u * t * controlX + t * t * endX);
            view.setY(u * u * startY + 2 * u * t * controlY + t * t * endY);
        });
        return animator;
    }
}
