/*
 * Spreads the cards evenly around a wide 2 by 1.2 rectangle, from its top-left corner.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class RectangleAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, -1f, -0.6f, 1f, -0.6f, 1f, 0.6f, -1f, 0.6f);
    }
}
