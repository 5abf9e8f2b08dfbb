/*
 * Builds an animator that slides a view in from just outside one edge of its root view to the x or
 * y it has when the method is called.
 */
package com.calvenex.game.solitaire.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 需要在 View 有尺寸的时候使用，即会引起 {@link View#getX()} 和 {@link View#getY()} 取值变化的过程不能使用此类动画
 */
public class SlideAnimator {

    public enum Direction {
        TOP, BOTTOM, LEFT, RIGHT,
    }

    public static Animator slideIn(View view, Direction direction) {
        View root = view.getRootView();
        int rootWidth = root.getWidth();
        int rootHeight = root.getHeight();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float x = view.getX();
        float y = view.getY();

        ObjectAnimator animator;
        switch (direction) {
            case TOP:
                // Example: a view 200 high at y 400 animates y from -200 to 400; BOTTOM would
                // start at the root height.
                animator = ObjectAnimator.ofFloat(view, "y", -viewHeight, y);
                break;
            case BOTTOM:
                animator = ObjectAnimator.ofFloat(view, "y", rootHeight, y);
                break;
            case LEFT:
                animator = ObjectAnimator.ofFloat(view, "x", -viewWidth, x);
                break;
            case RIGHT:
                animator = ObjectAnimator.ofFloat(view, "x", rootWidth, x);
                break;
            default:
                // Only reached for a Direction constant not handled above.
                throw new IllegalArgumentException("unknown direction: " + direction);
        }
        return animator;
    }
}
