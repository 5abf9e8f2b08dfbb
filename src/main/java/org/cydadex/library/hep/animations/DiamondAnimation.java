/*
 * Spreads the cards evenly around a diamond 1.4 wide and 2 tall, clockwise from its top.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class DiamondAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, 0f, -1f, 0.7f, 0f, 0f, 1f, -0.7f, 0f);
    }
}
