/*
 * Turns the source card images into shapes in a scene, runs them along an SVG path, and then
 * either fades them out or returns them to their views. Calls go setScene, setSourceItems,
 * prepareShapes, then createAnimation, because shapes and targets are parallel lists with one
 * entry per source item and every listener reads both by the same index. The scene's size must be
 * set before createAnimation, since the path is fitted to it.
 */
package com.dev.svganimation.path;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGExporter;
import com.dev.svganimation.bean.IInforViewWrapper;
import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.util.MathEx;

import java.util.ArrayList;
import java.util.List;

public class SvgPathAnimation {

    List<IInforViewWrapper> sourceItems;
    /**
     * Index i of shapes and of targets refers to the same card, in source order.
     */
    List<ShapeItem> shapes = new ArrayList<>();
    List<ItemState> targets = new ArrayList<>();
    SceneLayer      scene;
    RectF           bounds;

    public SvgPathAnimation() {

    }

    public void setScene(SceneLayer scene) {
        this.scene = scene;
    }

    /**
     * Returns every shape from where the path phase left it to its origin: its view's position,
     * scale 1 and rotation 0.
     */
    public ValueAnimator createInterpolateAnimator(long during) {
        ValueAnimator animation = ValueAnimator.ofFloat(0.f, 1.f);
        animation.setDuration(during);

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean firstFrame = true;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // capture where each shape currently is before animating back
                if (firstFrame) {
                    // Capture happens on the first frame, not when the animator is built, because
                    // the path phase has not moved the shapes yet at build time. It overwrites the
                    // path scales held in currentScaleX and currentScaleY.
                    for (int i = 0; i < shapes.size(); i++) {
                        ShapeItem shape = shapes.get(i);
                        ItemState state = targets.get(i);

                        state.currentX = shape.translateX;
                        state.currentY = shape.translateY;

                        state.currentScaleX = shape.scaleX;
                        state.currentScaleY = shape.scaleY;

                        state.currentRotation = shape.rotation;
                    }
                    firstFrame = false;
                }

                final float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < shapes.size(); i++) {
                    ShapeItem shape = shapes.get(i);
                    ItemState state = targets.get(i);

                    float x = MathEx.lerp(state.currentX, state.originX, fraction);
                    shape.setTranslateX(x);

                    x = MathEx.lerp(state.currentY, state.originY, fraction);
                    shape.setTranslateY(x);

                    x = MathEx.lerp(state.currentScaleX, state.originScaleX, fraction);
                    shape.setScaleX(x);
                    x = MathEx.lerp(state.currentScaleY, state.originScaleY, fraction);
                    shape.setScaleY(x);

                    x = MathEx.lerp(state.currentRotation, state.originRotation, fraction);
                    shape.setRotation(x);
                }

                scene.invalidate();
            }
        });

        return animation;
    }

    /**
     * setScene must be called first, because the scene is used directly here.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        scene.setBounds(bounds);
    }

    /**
     * Refills the same list instance the scene holds. With no source items no shapes are left.
     * Every bitmap must be non-null, since setBitmap reads its size.
     */
    public void prepareShapes() {
        shapes.clear();
        if (sourceItems == null || sourceItems.size() == 0)
            return;

        for (int i = 0; i < sourceItems.size(); i++) {
            ShapeItem shape = new ShapeItem();
            shape.setBitmap(sourceItems.get(i).getContentImg());

            shapes.add(shape);
        }

        scene.setShapes(shapes);
    }

    public void release() {

    }

    /**
     * Fits the SVG viewBox into 80% of the scene, keeping its aspect ratio and centring it.
     */
    public AnimatorSet createAnimation(SvgPathAnimationMaterial config) {
        SVGExporter svg = config.svg;

        RectF bound = svg.getDocumentViewBox();
        // Only the first image of the SVG sets the card size on the path, so the SVG needs at
        // least one image.
        SVGExporter.SVGImageExporter info = svg.getImageExporterList().get(0);

        // center holds the scene's width and height, not a centre point.
        PointF center = new PointF(scene.getWidth(), scene.getHeight());
        float scaleX = center.x / bound.width();
        float scaleY = center.y / bound.height();
        // For example, a 1000x2000 scene and a 100x100 viewBox give scales 10 and 20, so the scale
        // is 10 * 0.8 = 8.
        float scale = Math.min(scaleX, scaleY) * 0.8f;

        Matrix mat = new Matrix();
        mat.postScale(scale, scale);

        // Continuing the example, the 800x800 figure is offset by 100 and 600.
        float dx = (scene.getWidth() - bound.width() * scale) / 2f;
        float dy = (scene.getHeight() - bound.height() * scale) / 2f;
        mat.postTranslate(dx, dy);

        Path toPath = svg.getPath(mat);
        PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(toPath, false);
        float length = pathMeasure.getLength();

        float newWidth = info.getWidth();
        float newHeight = info.getHeight();
        targets.clear();

        // These must be the same items prepareShapes used, so that targets lines up with shapes.
        // Each view's x and y are read now as that card's origin.
        for (int i = 0; i < sourceItems.size(); i++) {
            IInforViewWrapper item = sourceItems.get(i);
            ItemState state = new ItemState();

            float left = item.getView().getX();
            float top = item.getView().getY();

            state.originX = left;
            state.originY = top;

            // Sizes the bitmap to the SVG image, then applies the fit scale and another 0.8. For
            // example, a card 100 px wide for an image 50 wide at scale 8 gives 0.5 * 8 * 0.8 =
            // 3.2.
            float scaleW = newWidth / item.getContentImg().getWidth();
            float scaleH = newHeight / item.getContentImg().getHeight();

            state.currentScaleX = scaleW * scale * 0.8f;
            state.currentScaleY = scaleH * scale * 0.8f;
            targets.add(state);
        }

        ValueAnimator anim2;
        long during2 = 0;

        // Both branches run for endDuration. Any effect other than AlphaFadeOut, including null,
        // returns shapes to origin.
        if (config.endAnima == SvgPathAnimationMaterial.EndAnima.AlphaFadeOut) {
            during2 = config.endDuration;
            anim2 = createFadeOutAnimator(during2);
        } else {
            during2 = config.endDuration;
            anim2 = createInterpolateAnimator(during2);
        }

        // The path phase runs pathDuration with its value going from 0 to 0.5. The effect starts
        // only after it ends.
        ValueAnimator anim1 = createPathAnimator(pathMeasure, length, config.pathDuration, 0.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        // anim2 starts only when anim1 ends; the set is returned unstarted.
        animatorSet.playSequentially(anim1, anim2);

        return animatorSet;
    }

    /**
     * Empties the shape list and redraws the scene; targets stay until createAnimation rebuilds
     * them.
     */
    public void reset() {
        shapes.clear();
        scene.invalidate();
    }

    /**
     * Alpha goes from 1 to 0 for every shape together, and the positions stay where the path phase
     * ended.
     */
    public ValueAnimator createFadeOutAnimator(long duration) {
        ValueAnimator anim = ValueAnimator.ofFloat(1.f, 0.f);
        anim.setDuration(duration);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = (float) animation.getAnimatedValue();
                int i;

                for (i = 0; i < shapes.size(); i++) {
                    ShapeItem shape = shapes.get(i);
                    shape.setAlpha(fraction);
                }

                scene.invalidate();
            }
        });

        return anim;
    }

    /**
     * Animates a value from 0 to gap at constant speed. Each frame places card i at (i / 51 +
     * value) of the path length, wrapping past the end, so 52 cards start evenly spread and each
     * travels gap of the path.
     */
    public ValueAnimator createPathAnimator(PathMeasure measure, float pathLength,
            long duration,
            float gap) {
        PathWalker.PathCallback callback = new PathWalker.PathCallback() {

            @Override
            public void onPosition(int index, float[] pos, float[] tan, double distance,
                    double angle) {

                ItemState target = targets.get(index);
                ShapeItem shape = shapes.get(index);

                // Each card slides from its view position toward its path point as progress grows,
                // and its scale moves toward the path scale in the same way.
                float x = MathEx.lerp(target.originX, pos[0], target.progress);
                shape.setTranslateX(x);

                x = MathEx.lerp(target.originY, pos[1], target.progress);
                shape.setTranslateY(x);

                x = MathEx.lerp(target.originScaleX, target.currentScaleX, target.progress);
                shape.setScaleX(x);

                x = MathEx.lerp(target.originScaleY, target.currentScaleY, target.progress);
                shape.setScaleY(x);

                // Rotation is not blended: from the first frame it follows the tangent plus 90
                // degrees, so a path heading right (0 degrees) gives 90.
                x = (float) (angle + 90);

                shape.setRotation(x);
            }
        };

        ValueAnimator anim = ValueAnimator.ofFloat(0.f, gap);
        anim.setDuration(duration);

        anim.setInterpolator(ViewAnimatorRes.linearInterpolator);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = (float) animation.getAnimatedValue();
                float percent;
                float target;

                int size = shapes.size();
                for (int i = 0; i < size; i++) {
                    // each shape trails the previous one along the path
                    percent = (float) i / 51.f;
                    target = percent + fraction;
                    // progress rises eight times as fast as the value and starts later for later
                    // cards. The raw value 8 * fraction - percent reaches 1 at fraction 0.125 for
                    // card 0 and at 0.25 for card 51.
                    targets.get(i).progress = MathEx.clamp(8f * fraction - percent);
                    // One subtraction is enough while target stays under 2; for example, card 51
                    // at fraction 0.5 gives 1.5, which becomes 0.5.
                    if (target > 1.0f)
                        target -= 1f;
                    PathWalker.walk(measure, target * pathLength, callback, i);
                }

                scene.invalidate();
            }
        });

        return anim;
    }

    public void setSourceItems(List<IInforViewWrapper> sourceItems) {
        this.sourceItems = sourceItems;
    }
}
