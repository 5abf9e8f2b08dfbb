/*
 * Builds per-element ValueAnimators for the start, show and end phases. Each one writes RenderItem
 * translate or rotation and then calls renderView.invalidate. The rotate and slide animators move
 * a sweep point from point1 to point2. Each element's progress comes from passing its center, the
 * sweep ends and the sweep position through stepValue with a step of 5, so elements change at
 * different moments as the sweep passes. The fall and raise wrappers take posY from the stored
 * center field, so setViewPortSize and setRenderView must both come before them. breath pushes
 * elements out from a given rect and back.
 */
package com.dev.svganimation.shape;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;

import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.util.MathEx;

import java.util.ArrayList;
import java.util.List;

public class EachTransformAnimation {

    /**
     * Despite its name, this holds the size given to setViewPortSize. The wrappers read only its
     * y, negated for a target above the figure and positive for one below, since canvas y grows
     * downward.
     */
    PointF center;

    ImageMakeUpShapeView renderView;

    public void setRenderView(ImageMakeUpShapeView renderView) {
        this.renderView = renderView;
    }

    /**
     * The view port size (center) must be set before the fall and raise animators, since they read
     * center.y.
     */
    public ValueAnimator fallDownToGather(List<RenderItem> list, PointF point1, PointF point2, long duration) {
        // Each item starts at -center.y, above the figure, and slides down into its place.
        return createSlideToYAnimator(list, point1, point2, duration, -center.y);
    }

    public ValueAnimator playRotateX(List<RenderItem> elements,
            final PointF point1, final PointF point2, long duration) {
        ValueAnimator anim = ViewAnimatorRes.createAnimator(new ValueAnimator.AnimatorUpdateListener() {

            PointF point = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // point is the sweep position for this fraction. The same object is reused on
                // every frame instead of being allocated.
                MathEx.lerpPoint(point1, point2, fraction, point);

                for (RenderItem element : elements) {
                    // fraction is reused here for point1.y, so from this line on it no longer
                    // holds the animated value.
                    fraction = point1.y;
                    float v = point2.y;
                    float dy = point.y;
                    float a = element.getBounds().centerY();
                    // The element's center y is compared with the sweep from point1.y to point2.y,
                    // so rows turn one after another. Multiplying by 360 makes a progress of 1 a
                    // full turn. At 0.5 the 180 degrees give a cos of -1, which RenderItem draws
                    // as the item flipped upside down.
                    float f = stepValue(a, fraction, v, dy, 5);
                    element.rotation.x = f * 360f;
                }
                renderView.invalidate();
            }
        });
        // One repeat in REVERSE plays the sweep forward and then back, so the animator lasts twice
        // duration and ends on the values of its first frame.
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setInterpolator(ViewAnimatorRes.linearInterpolator);
        anim.setDuration(duration);
        return anim;
    }

    public ValueAnimator playRotateY(List<RenderItem> elements,
            final PointF point1, final PointF point2, long duration) {
        ValueAnimator anim = ViewAnimatorRes.createAnimator(new ValueAnimator.AnimatorUpdateListener() {

            PointF point = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                MathEx.lerpPoint(point1, point2, fraction, point);

                for (RenderItem element : elements) {
                    fraction = point1.x;
                    float v = point2.x;
                    float dx = point.x;
                    float a = element.getBounds().centerX();
                    // This sweep runs along x and compares each element's center x, so columns
                    // turn one after another.
                    float f = stepValue(a, fraction, v, dx, 5);
                    element.rotation.y = f * 360f;
                }
                renderView.invalidate();
            }
        });
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setInterpolator(ViewAnimatorRes.linearInterpolator);
        anim.setDuration(duration);
        return anim;
    }

    public ValueAnimator playRotateZ(List<RenderItem> elements,
            final PointF point1, final PointF point2, long duration) {
        ValueAnimator anim = ViewAnimatorRes.createAnimator(new ValueAnimator.AnimatorUpdateListener() {

            PointF point = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                MathEx.lerpPoint(point1, point2, fraction, point);

                for (RenderItem element : elements) {
                    fraction = point1.x;
                    float v = point2.x;
                    float dx = point.x;
                    float a = element.getBounds().centerX();
                    float f = stepValue(a, fraction, v, dx, 5);
                    // Uses the same x sweep as playRotateY, but the result goes to rotation.z,
                    // which is drawn as a flat spin around the rect center.
                    element.rotation.z = f * 360f;
                }
                renderView.invalidate();
            }
        });
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setInterpolator(ViewAnimatorRes.linearInterpolator);
        anim.setDuration(duration);
        return anim;
    }

    public ValueAnimator raiseUpDisappear(List<RenderItem> list, PointF point1, PointF point2, long duration) {
        // Items move up to -center.y and leave through the top. createSlideToAnimator leaves them
        // in place until the first frame.
        return createSlideToAnimator(list, point1, point2, duration, -center.y);
    }

    public ValueAnimator raiseUpToGather(List<RenderItem> list, PointF point1, PointF point2, long duration) {
        // A positive center.y puts the start below the figure, so the items rise into place.
        return createSlideToYAnimator(list, point1, point2, duration, center.y);
    }

    public void setViewPortSize(PointF center) {
        // The PointF is stored as given, so later changes made by the caller affect the next
        // wrapper call.
        this.center = center;
    }

    /**
     * Translates are set to the start position right away, before any update, so elements jump to
     * posY when this is called. They then return to zero as the sweep passes each center y.
     */
    public ValueAnimator createSlideToYAnimator(List<RenderItem> elements, final PointF point1, final PointF point2, long duration, float posY) {

        final List<TransformRecord> pairs = new ArrayList<>();
        for (RenderItem item : elements) {
            RectF r = item.getBounds();

            // Both points share the rect center x, so the x displacement is always zero and only y
            // moves.
            PointF p1 = new PointF(r.centerX(), posY);
            PointF p2 = new PointF(r.centerX(), r.centerY());

            TransformRecord mat = new TransformRecord();
            mat.start = p1;
            mat.end = p2;
            mat.element = item;

            PointF offset = item.translate;
            // Example: with center.y 960, fallDownToGather passes posY -960. An item centered at y
            // 50 gets translate.y = -960 - 50 = -1010, which puts its center at -960.
            offset.x = p1.x - p2.x;
            offset.y = p1.y - p2.y;

            pairs.add(mat);
            // This runs once per element, so an empty list requests no render before the animator
            // starts.
            renderView.invalidate();
        }

        ValueAnimator anim = ViewAnimatorRes.createAnimator(new ValueAnimator.AnimatorUpdateListener() {

            PointF point = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                MathEx.lerpPoint(point1, point2, fraction, point);

                for (int i = 0; i < pairs.size(); i++) {
                    TransformRecord pair = pairs.get(i);
                    RenderItem item = pair.element;
                    RectF r = item.getBounds();

                    fraction = point1.y;
                    float v = point2.y;
                    // The rect is read again on every frame. translate is not part of that rect,
                    // so progress is measured from the item's resting center.
                    float f = stepValue(r.centerY(), fraction, v, point.y, 5);

                    float alphaX = pair.start.x - pair.end.x;
                    float alphaY = pair.start.y - pair.end.y;
                    // start minus end is passed first and 0 second, matching the jump made at
                    // creation. Progress 0 keeps the item at posY, and progress 1 leaves translate
                    // at zero.
                    item.translate.x = MathEx.lerp(alphaX, 0, f);
                    item.translate.y = MathEx.lerp(alphaY, 0, f);
                }
                renderView.invalidate();
            }
        });
        anim.setDuration(duration);
        return anim;
    }

    public ValueAnimator fallDownDisappear(List<RenderItem> list, PointF point1, PointF point2, long duration) {
        // A positive center.y lies below the figure, so the items slide down out of view.
        return createSlideToAnimator(list, point1, point2, duration, center.y);
    }

    /**
     * Unlike createSlideToYAnimator, translates stay untouched until the first update, then grow from
     * zero toward posY as the sweep passes.
     */
    public ValueAnimator createSlideToAnimator(List<RenderItem> elements, final PointF point1, final PointF point2, long duration, float posY) {

        final List<TransformRecord> pairs = new ArrayList<>();
        for (RenderItem item : elements) {
            RectF r = item.getBounds();

            PointF p1 = new PointF(r.centerX(), r.centerY());
            PointF p2 = new PointF(r.centerX(), posY);

            TransformRecord mat = new TransformRecord();
            mat.start = p1;
            mat.end = p2;
            mat.element = item;

            pairs.add(mat);
        }

        ValueAnimator anim = ViewAnimatorRes.createAnimator(new ValueAnimator.AnimatorUpdateListener() {

            PointF point = new PointF();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                MathEx.lerpPoint(point1, point2, fraction, point);

                for (int i = 0; i < pairs.size(); i++) {
                    TransformRecord pair = pairs.get(i);
                    RenderItem item = pair.element;
                    RectF r = item.getBounds();

                    fraction = point1.y;
                    float v = point2.y;
                    float f = stepValue(r.centerY(), fraction, v, point.y, 5);

                    // end minus start is 0 in x and posY minus the center y in y. At progress 1,
                    // translate therefore puts the item center on posY.
                    float alphaX = pair.end.x - pair.start.x;
                    float alphaY = pair.end.y - pair.start.y;
                    item.translate.x = MathEx.lerp(0f, alphaX, f);
                    item.translate.y = MathEx.lerp(0f, alphaY, f);
                }
                renderView.invalidate();
            }
        });
        anim.setDuration(duration);
        return anim;
    }

    public ValueAnimator breath(List<RenderItem> elements, RectF bound,
            float offset, long duration, final int step) {


        final List<TransformRecord> pairs = new ArrayList<>();
        // offset is a distance in the units of bound and the item rects. The local center below
        // hides the field, so breath needs no setViewPortSize.
        float distance = offset;
        PointF center = new PointF(bound.centerX(), bound.centerY());
        PointF v1 = new PointF();

        for (RenderItem p : elements) {
            RectF r = p.getBounds();
            PointF origin = new PointF();
            origin.set(r.centerX(), r.centerY());

            PointF dest = new PointF(origin.x, origin.y);

            v1.x = origin.x - center.x;
            v1.y = origin.y - center.y;

            // dest is a copy, so origin stays the record's start whatever moveAlong does to dest.
            MathEx.moveAlong(dest, v1, distance);

            TransformRecord _target = new TransformRecord();
            _target.start = origin;
            _target.end = dest;
            _target.element = p;

            pairs.add(_target);
        }


        // Unlike the sweep animators, every element shares the same fraction, so all elements move
        // out together.
        ValueAnimator collapse = ValueAnimator.ofFloat(0f, 1f);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();

                for (TransformRecord target : pairs) {
                    RenderItem item = target.element;

                    float f0 = offset;
                    float f1 = 0f;

                    PointF start = target.start;
                    PointF dest = target.end;
                    float x0 = dest.x - start.x;
                    float y0 = dest.y - start.y;

                    item.translate.x = MathEx.lerp(f1, x0, f0);
                    item.translate.y = MathEx.lerp(f1, y0, f0);
                }
                renderView.invalidate();
            }
        });

        // out and back once per step, within the total duration
        int f = step;
        // Example: a duration of 3000 and a step of 3 give 500 ms legs and a repeat count of 5.
        // That makes six legs in all, 3000 ms. A step of 0 makes the repeat count -1, the value of
        // ValueAnimator.INFINITE.
        collapse.setDuration((long) ((float) duration / (f * 2f)));
        collapse.setRepeatMode(ValueAnimator.REVERSE);
        // An odd repeat count gives an even number of legs, so with REVERSE the last leg runs back
        // and the translates end at zero.
        collapse.setRepeatCount(f * 2 - 1);
        return collapse;
    }

    public float stepValue(float f, float a, float b, float g, int step) {
        // Reorders the arguments: the sweep position g goes first, then the element coordinate f,
        // then the sweep ends a and b. Callers pass the element coordinate first.
        return MathEx.interpolateStep(g, f, a, b, step);
    }
}
