package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

/**
 * A heart with its tip up, on a stem: the last sixth of the cards forms the stem.
 */
public class SpadeAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        int stem = count / 6;
        List<PointF> points = heart(count - stem, -0.2f, 0.8f, true);
        points.addAll(polygon(stem, 0f, 0.3f, 0.25f, 1f, -0.25f, 1f));
        return points;
    }
}
