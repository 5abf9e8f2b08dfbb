package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

/**
 * Three leaves (circles) on a stem: a quarter of the cards on each leaf and the rest on the stem.
 */
public class ClubAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        int leaf = count / 4;
        List<PointF> points = circle(leaf, 0f, -0.55f, 0.4f);
        points.addAll(circle(leaf, 0.45f, 0.15f, 0.4f));
        points.addAll(circle(leaf, -0.45f, 0.15f, 0.4f));
        points.addAll(polygon(count - 3 * leaf, 0f, 0.3f, 0.3f, 1f, -0.3f, 1f));
        return points;
    }
}
