/*
 * Places the cards on the heart curve around the origin, its tip pointing down.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class HeartAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return heart(count, 0, 1, false);
    }
}
