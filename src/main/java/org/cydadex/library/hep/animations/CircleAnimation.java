/*
 * Places the cards evenly on the unit circle, clockwise from straight up.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class CircleAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return circle(count, 0, 0, 1);
    }
}
