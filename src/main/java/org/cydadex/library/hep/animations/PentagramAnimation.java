package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

/**
 * A five-pointed star: ten corners, alternately on the outer and the inner radius.
 */
public class PentagramAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, regular(10, 1f, 0.38f));
    }
}
