package org.cydadex.library.hep.animations;

import android.graphics.PointF;

import java.util.List;

/**
 * A jester's hat: a band with three peaks.
 */
public class JokerAnimation extends BaseCardsAnimation {
    @Override
    protected List<PointF> getPoints(int count) {
        return polygon(count, -1f, 0.6f, -1f, -0.6f, -0.45f, 0f, 0f, -1f, 0.45f, 0f, 1f, -0.6f, 1f, 0.6f);
    }
}
