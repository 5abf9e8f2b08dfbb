package org.cydadex.library.hep.animations;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * The cards form a square, which then turns a full turn around the middle of the screen.
 */
public class RotationSquareAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, -0.7f, -0.7f, 0.7f, -0.7f, 0.7f, 0.7f, -0.7f, 0.7f);
    }

    @Override
    protected List<Animator> build(List<List<View>> rows) {
        List<View> views = flatten(rows);
        List<PointF> points = toScreen(getPoints(views.size()));
        return Arrays.asList(gather(views, points), spin(views, points, new PointF(mCenterX, mCenterY)));
    }
}
