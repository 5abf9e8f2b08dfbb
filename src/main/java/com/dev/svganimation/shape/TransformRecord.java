package com.dev.svganimation.shape;

import android.graphics.PointF;

/**
 * An item with two centre positions; the animators move it by their difference.
 */
public class TransformRecord {
    PointF start;
    PointF end;
    RenderItem element;
}
