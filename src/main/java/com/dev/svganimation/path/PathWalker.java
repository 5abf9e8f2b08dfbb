package com.dev.svganimation.path;

import android.graphics.PathMeasure;

/**
 * Reports the point and the direction of a path at a distance along it.
 */
class PathWalker {

    interface PathCallback {
        /**
         * angle is the direction of the tangent, in degrees.
         */
        void onPosition(int index, float[] pos, float[] tan, double distance, double angle);
    }

    static void walk(PathMeasure measure, float distance, PathCallback callback, int index) {
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(distance, pos, tan);
        callback.onPosition(index, pos, tan, distance, Math.toDegrees(Math.atan2(tan[1], tan[0])));
    }
}
