/*
 * Spreads the cards evenly around an equilateral triangle of radius 1, its first corner up.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class TriangleAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, regular(3, 1f));
    }
}
