package org.cydadex.library.hep.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cards make three rings of petals. Each card flies in with its pivot on its ring's centre;
 * when the next card of the ring starts, the one before turns to its place, so the ring deals
 * itself around. The last ring grows in from nothing. Then every ring turns a full turn.
 */
public class ThreeCircleRotationAnimation extends BaseCardsAnimation {
    private static final int CIRCLES = 3;

    /**
     * The centres of the rings.
     */
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, regular(count, 0.5f));
    }

    @Override
    protected List<Animator> build(List<List<View>> rows) {
        List<View> views = flatten(rows);
        List<List<View>> circles = new ArrayList<>();
        for (int i = 0; i < CIRCLES; i++) {
            circles.add(views.subList(views.size() * i / CIRCLES, views.size() * (i + 1) / CIRCLES));
        }
        List<PointF> centers = toScreen(getPoints(CIRCLES));
        List<Animator> moves = new ArrayList<>();
        List<Animator> spins = new ArrayList<>();
        for (int row = 0; row < CIRCLES; row++) {
            List<View> circle = circles.get(row);
            float step = 360f / circle.size();
            for (int column = 0; column < circle.size(); column++) {
                View view = circle.get(column);
                // Puts the pivot that RotationResetListener sets (below the card) on the centre.
                PointF offset = new PointF(centers.get(row).x - view.getLeft() - view.getWidth() / 2f,
                        centers.get(row).y - view.getTop() - view.getHeight() - view.getWidth() * 4.0F / 12.0F);
                Animator move = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, offset.x),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, offset.y),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
                move.setDuration(MOVE_DURATION);
                move.setStartDelay(moves.size() * STAGGER);
                View rotatedView = column == 0 ? view : circle.get(column - 1);
                move.addListener(new RotationResetListener(this, view, row, column, circles, rotatedView,
                        column * step, offset));
                moves.add(move);
                float rotation = (column + 1) % circle.size() * step;
                Animator spin = ObjectAnimator.ofFloat(view, View.ROTATION, rotation, rotation + 360f);
                spin.setDuration(SHOW_DURATION);
                spins.add(spin);
            }
        }
        return Arrays.asList(together(moves), together(spins));
    }
}
