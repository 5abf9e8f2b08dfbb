package com.dev.svganimation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.dev.svganimation.toolkit.RenderView;

/**
 * Moves a whole view component along a path, through the component's matrix. The path gives the
 * offsets, so one that starts and ends at (0, 0) leaves the drawing where it was.
 */
public class MatrixAnimation {
    private RenderView.Layer viewComponent;
    private float pivotX;
    private float pivotY;

    public void setViewComponent(RenderView.Layer viewComponent) {
        this.viewComponent = viewComponent;
    }

    /**
     * The centre of the view component. A move along the path does not depend on it.
     */
    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public ValueAnimator pathAnimation(Path path) {
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] pos = new float[2];
        final Matrix matrix = new Matrix();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, measure.getLength());
        animator.addUpdateListener(animation -> {
            measure.getPosTan((float) animation.getAnimatedValue(), pos, null);
            matrix.setTranslate(pos[0], pos[1]);
            viewComponent.matrix = matrix;
            viewComponent.invalidate();
        });
        return animator;
    }
}
