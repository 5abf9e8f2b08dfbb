package org.cydadex.library.hep.animations;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each row of cards (a suit) forms a circle in its own quarter of the figure, then the four
 * circles turn around their centres together.
 */
public class FourCircleRotationAnimation extends BaseCardsAnimation {
    private static final float RADIUS = 0.45f;

    /**
     * The centres of the circles.
     */
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, -0.5f, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f);
    }

    @Override
    protected List<Animator> build(List<List<View>> rows) {
        List<PointF> centers = getPoints(rows.size());
        List<View> views = new ArrayList<>();
        List<PointF> points = new ArrayList<>();
        List<Animator> spins = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            PointF center = centers.get(row);
            List<PointF> circle = toScreen(circle(rows.get(row).size(), center.x, center.y, RADIUS));
            views.addAll(rows.get(row));
            points.addAll(circle);
            spins.add(spin(rows.get(row), circle, toScreen(Arrays.asList(center)).get(0)));
        }
        return Arrays.asList(gather(views, points), together(spins));
    }
}
