/*
 * Builds ValueAnimators that move each RenderItem between a scattered spot and its place in the
 * SVG by writing item.translate, the offset added to the item's rect when it is drawn.
 * computeCommonDispersePos turns items into TransformRecords. Each record pairs a rect center with
 * a point pushed outward from the view box center. togather and disperse read those records on
 * every frame and then call renderView.invalidate. setViewPortSize must come before
 * computeCommonDispersePos, because its scaling reads the stored size.
 */
package com.dev.svganimation.shape;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGExporter;
import com.dev.svganimation.util.MathEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves RenderItems by writing their translates from start-to-end pairs. renderView must be set
 * before any animator runs or the zero-duration paths are taken.
 */
public class DisperseToGatherAnimation {

    /**
     * Holds the view port size given to setViewPortSize, not a displacement. The same PointF is
     * kept, so later changes made by its owner show up here.
     */
    PointF    offset;
    ImageMakeUpShapeView renderView;

    public void setRenderView(ImageMakeUpShapeView renderView) {
        this.renderView = renderView;
    }

    /**
     * Translates go from the full end-minus-start displacement down to zero. A duration of zero
     * applies the end state at once, requests one render and returns null, so callers must check
     * for null.
     */
    public ValueAnimator togather(List<TransformRecord> list, long duration) {
        if (duration == 0) {
            for (TransformRecord target : list) {
                RenderItem item = target.element;
                item.translate.x = 0;
                item.translate.y = 0;
            }
            renderView.invalidate();
            return null;
        }

        ValueAnimator collapse = ValueAnimator.ofFloat(0f, 1f);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This local is the animated value and hides the offset field, so the view port
                // size is not read here.
                float offset = (float) animation.getAnimatedValue();

                for (TransformRecord target : list) {
                    RenderItem item = target.element;

                    float f0 = offset;
                    float f1 = 0f;

                    PointF start = target.start;
                    PointF dest = target.end;
                    // The displacement is recomputed on each frame from the record, so editing
                    // start or end in the list changes the path of a running animation.
                    float x0 = dest.x - start.x;
                    float y0 = dest.y - start.y;

                    // x0 is passed first and 0 second, the order the method comment ties to a move
                    // from the full displacement down to zero. disperse swaps the two.
                    item.translate.x = MathEx.lerp(x0, f1, f0);
                    item.translate.y = MathEx.lerp(y0, f1, f0);
                }

                renderView.invalidate();
            }
        });
        collapse.setDuration(duration);
        return collapse;
    }

    public void setViewPortSize(PointF offset) {
        this.offset = offset;
    }

    public List<TransformRecord> computeCommonDispersePos(List<RenderItem> list, SVGExporter svg) {
        List<TransformRecord> out = new ArrayList<>();
        RectF bounds = svg.getDocumentViewBox();
        float scaleX = offset.x / bounds.width();
        float scaleY = offset.y / bounds.height();
        float scale = Math.max(scaleX, scaleY);

        // Example: a 200x100 view box in a 1080x1920 view port gives scaleX 5.4 and scaleY 19.2.
        // Math.max keeps 19.2, so the half side of 100 becomes a distance of 1920.
        float distance = Math.max(bounds.width(), bounds.height()) / 2;
        distance *= scale;

        PointF center = new PointF(bounds.centerX(), bounds.centerY());
        PointF v1 = new PointF();

        for (RenderItem p : list) {
            RectF r = p.getBounds();
            PointF origin = new PointF();
            origin.set(r.centerX(), r.centerY());

            PointF dest = new PointF(origin.x, origin.y);

            // The direction runs from the view box center to the item center, so each item is
            // pushed away from the middle. v1 is reused for every item, and only its current
            // values are passed on.
            v1.x = origin.x - center.x;
            v1.y = origin.y - center.y;

            // dest starts as a copy of origin, so origin stays intact as the record's start
            // whatever moveAlong does to dest.
            MathEx.moveAlong(dest, v1, distance);

            TransformRecord target = new TransformRecord();
            target.start = origin;
            target.end = dest;
            target.element = p;

            out.add(target);
        }
        return out;
    }

    /**
     * The reverse of togather: translates grow from zero to end minus start. A duration of zero jumps
     * to the end and returns null.
     */
    public ValueAnimator disperse(List<TransformRecord> list, long duration) {

        if (duration == 0) {
            for (TransformRecord target : list) {
                RenderItem item = target.element;

                PointF start = target.start;
                PointF dest = target.end;
                // Sets the displacement itself, the value the animated path reaches at fraction 1.
                item.translate.x = dest.x - start.x;
                item.translate.y = dest.y - start.y;
            }
            renderView.invalidate();
            return null;
        }

        ValueAnimator collapse = ValueAnimator.ofFloat(0f, 1f);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();

                for (TransformRecord target : list) {
                    RenderItem item = target.element;

                    PointF start = target.start;
                    PointF dest = target.end;
                    float x0 = dest.x - start.x;
                    float y0 = dest.y - start.y;
                    float f0 = offset;
                    float f1 = 0f;

                    // 0 comes first and the displacement second, so translate grows from zero as
                    // the fraction goes from 0 to 1, the mirror of togather.
                    item.translate.x = MathEx.lerp(f1, x0, f0);
                    item.translate.y = MathEx.lerp(f1, y0, f0);
                }

                renderView.invalidate();
            }
        });
        collapse.setDuration(duration);
        return collapse;
    }
}
