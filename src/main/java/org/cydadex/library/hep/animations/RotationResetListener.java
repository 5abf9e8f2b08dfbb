/*
 * Animator listener for one cell, identified by row and column, of a three-circle rotation
 * animation. On start it sets the given rotation on rotatedView, and for the cell at row 0, column
 * 0 it first shrinks every view in the last group of circles to zero scale. On end it moves the
 * listened view back to the stored offset and re-places its pivot.
 */
package org.cydadex.library.hep.animations;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

import org.cydadex.library.hep.listener.DefaultAnimatorListener;

class RotationResetListener
        extends DefaultAnimatorListener {
    final ThreeCircleRotationAnimation animation;
    final int row;
    final int column;
    final List circles;
    final View rotatedView;
    final float rotation;
    final PointF offset;

    RotationResetListener(ThreeCircleRotationAnimation animation, View view, int row, int column, List circles, View rotatedView, float rotation, PointF offset) {
        super(view);
        this.animation = animation;
        this.row = row;
        this.column = column;
        this.circles = circles;
        this.rotatedView = rotatedView;
        this.rotation = rotation;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        mView.setTranslationX(offset.x);
        mView.setTranslationY(offset.y);
        mView.setPivotX(mView.getWidth() / 2);
        // The pivot is centred horizontally and sits a third of the width below the bottom edge.
        // For example, width 120 and height 120 give pivot (60, 160). Because width / 2 is integer
        // division, odd widths round down.
        mView.setPivotY(mView.getHeight() + mView.getWidth() * 4.0F / 12.0F);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (row == 0 && column == 0) {
            // circles must not be empty, because index size() - 1 would then be -1 and get throws.
            // Each element is treated as a list of views.
            for (View view : (List<View>) circles.get(circles.size() - 1)) {
                view.setScaleX(0);
                view.setScaleY(0);
            }
        }
        rotatedView.setRotation(rotation);
    }
}
