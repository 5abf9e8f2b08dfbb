/*
 * Spreads the cards evenly around a centred square of side 1.6, from its top-left corner.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class SquareAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, -0.8f, -0.8f, 0.8f, -0.8f, 0.8f, 0.8f, -0.8f, 0.8f);
    }
}
