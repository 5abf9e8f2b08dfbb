/*
 * Spreads the cards evenly around a regular hexagon of radius 1, from its top corner.
 */
package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

public class HexagonAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, regular(6, 1f));
    }
}
