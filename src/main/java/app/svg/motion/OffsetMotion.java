package app.svg.motion;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.h_2;
import com.dev.svganimation.toolkit.RenderView;

import app.svg.anim.math.Interpolation;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves PathElements by writing their offsets from start-to-end pairs. callback must be set before
 * any animator runs or the zero-duration paths are taken.
 */
public class OffsetMotion {

    PointF    offset;
    RenderView.Callback callback;

    public void setCallback(RenderView.Callback callback) {
        this.callback = callback;
    }

    /**
     * Offsets go from the full end-minus-start displacement down to zero. A duration of zero
     * applies the end state at once, requests one render and returns null, so callers must check
     * for null.
     */
    public ValueAnimator createCollapseAnimator(List<MotionPair> list, long duration) {
        if (duration == 0) {
            for (MotionPair target : list) {
                PathElement item = target.element;
                item.offset.x = 0;
                item.offset.y = 0;
            }
            callback.requestRender();
            return null;
        }

        ValueAnimator collapse = ValueAnimator.ofFloat(0f, 1f);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();

                for (MotionPair target : list) {
                    PathElement item = target.element;

                    float f0 = offset;
                    float f1 = 0f;

                    PointF start = target.start;
                    PointF dest = target.end;
                    float x0 = dest.x - start.x;
                    float y0 = dest.y - start.y;

                    item.offset.x = Interpolation.lerp(x0, f1, f0);
                    item.offset.y = Interpolation.lerp(y0, f1, f0);
                }

                callback.requestRender();
            }
        });
        collapse.setDuration(duration);
        return collapse;
    }

    public void setOffset(PointF offset) {
        this.offset = offset;
    }

    /**
     * offset must be set first. Each element center is pushed away from the svg bounds center by
     * half the larger bounds side, times the larger offset-to-bounds ratio. Bounds 200x100 and
     * offset (400, 300) give max(2, 3) * 100 = 300.
     */
    public List<MotionPair> createTargets(List<PathElement> list, h_2 svg) {
        List<MotionPair> out = new ArrayList<>();
        RectF bounds = svg.c();
        float scaleX = offset.x / bounds.width();
        float scaleY = offset.y / bounds.height();
        float scale = Math.max(scaleX, scaleY);

        float distance = Math.max(bounds.width(), bounds.height()) / 2;
        distance *= scale;

        PointF center = new PointF(bounds.centerX(), bounds.centerY());
        PointF v1 = new PointF();

        for (PathElement p : list) {
            RectF r = p.getBounds();
            PointF origin = new PointF();
            origin.set(r.centerX(), r.centerY());

            PointF dest = new PointF(origin.x, origin.y);

            v1.x = origin.x - center.x;
            v1.y = origin.y - center.y;

            Interpolation.moveAlong(dest, v1, distance);

            MotionPair target = new MotionPair();
            // start and end are center positions, not offsets. The animators use only their
            // difference.
            target.start = origin;
            target.end = dest;
            target.element = p;

            out.add(target);
        }
        return out;
    }

    /**
     * The reverse of collapse: offsets grow from zero to end minus start. A duration of zero jumps
     * to the end and returns null.
     */
    public ValueAnimator createExpandAnimator(List<MotionPair> list, long duration) {

        if (duration == 0) {
            for (MotionPair target : list) {
                PathElement item = target.element;

                PointF start = target.start;
                PointF dest = target.end;
                item.offset.x = dest.x - start.x;
                item.offset.y = dest.y - start.y;
            }
            callback.requestRender();
            return null;
        }

        ValueAnimator collapse = ValueAnimator.ofFloat(0f, 1f);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();

                for (MotionPair target : list) {
                    PathElement item = target.element;

                    PointF start = target.start;
                    PointF dest = target.end;
                    float x0 = dest.x - start.x;
                    float y0 = dest.y - start.y;
                    float f0 = offset;
                    float f1 = 0f;

                    item.offset.x = Interpolation.lerp(f1, x0, f0);
                    item.offset.y = Interpolation.lerp(f1, y0, f0);
                }

                callback.requestRender();
            }
        });
        collapse.setDuration(duration);
        return collapse;
    }
}
