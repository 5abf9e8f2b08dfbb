/*
 * play takes one of two routes: WaveVertical loads the wave SVG and hands the context views to the
 * path animation, returning its set, while every other type builds one ShapeItem per context
 * view's picture and moves them all with one linear animator. Each frame, update puts every item
 * at its view's current position and then applies the type's motion. setRenderView and
 * setContextViews must be called before play. Items and contextViews are indexed in step.
 */
package com.dev.svganimation.specialanimation;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dev.svganimation.R;
import com.dev.svganimation.bean.IInforViewWrapper;
import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.path.SceneLayer;
import com.dev.svganimation.path.ShapeItem;
import com.dev.svganimation.path.SvgPathAnimation;
import com.dev.svganimation.path.SvgPathAnimationMaterial;
import com.dev.svganimation.toolkit.AnimationEditor;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.util.MathEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations without a figure, played with the pictures of the context views from where the views
 * are: they bounce to the floor, flop over their left edge, run along a vertical wave, or gather
 * and burst like a firework. Each card starts a little after the one before.
 */
public class SpecialAnimationEntry {
    /**
     * Length of the whole run in milliseconds. Card i plays from fraction i/(2n) to 1/2 + i/(2n),
     * so with 4 cards, card 2 runs from 0.25 to 0.75.
     */
    private static final long DURATION = 2000;

    public enum Type {
        BallBounce,
        Flop1,
        WaveVertical,
        FireWork
    }

    private RenderView renderView;
    private List<IInforViewWrapper> contextViews;
    /**
     * The path animation draws into this layer, set in the constructor, and play puts the shape
     * items on it too.
     */
    private final SceneLayer layer = new SceneLayer();
    private final List<ShapeItem> items = new ArrayList<>();
    private final SvgPathAnimation pathAnimation = new SvgPathAnimation();
    private final SvgPathAnimationMaterial waveMaterial = new SvgPathAnimationMaterial();
    private final BounceInterpolator bounce = new BounceInterpolator();

    public SpecialAnimationEntry() {
        pathAnimation.setScene(layer);
        // The wave SVG is parsed only when play is called.
        waveMaterial.svgId = R.raw.wave_vertical;
        waveMaterial.endAnima = SvgPathAnimationMaterial.EndAnima.RestoreToOrigin;
    }

    public void setRenderView(RenderView renderView) {
        this.renderView = renderView;
    }

    public void setContextViews(List<IInforViewWrapper> contextViews) {
        this.contextViews = contextViews;
    }

    /**
     * The layer becomes the render view's component first, so both routes draw and invalidate
     * through it. The returned set is not started here.
     */
    public AnimatorSet play(Context context, Type type) {
        renderView.setViewComponent(layer);
        if (type == Type.WaveVertical) {
            // getSvg parses once and caches, so later wave plays reuse the parsed SVG.
            // AnimationEditor.init must have run.
            waveMaterial.svg = AnimationEditor.instance.getSvg(waveMaterial.svgId);
            pathAnimation.setSourceItems(contextViews);
            pathAnimation.prepareShapes();
            return pathAnimation.createAnimation(waveMaterial);
        }
        // Items are rebuilt on every play, one per context view in the same order, so index i
        // names the same card in both lists.
        items.clear();
        for (IInforViewWrapper wrapper : contextViews) {
            ShapeItem item = new ShapeItem();
            item.setBitmap(wrapper.getContentImg());
            items.add(item);
        }
        layer.setShapes(items);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(ViewAnimatorRes.linearInterpolator);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            for (int i = 0; i < items.size(); i++) {
                // Each card plays in half the time, the last one starting halfway.
                float own = MathEx.clamp(fraction * 2f - (float) i / items.size());
                // At fraction 0.5 with 4 cards, card 0 has own 1 (done), card 2 has 0.5 and card 3
                // has 0.25.
                update(type, items.get(i), contextViews.get(i).getView(), i, own);
            }
            // One redraw per frame, after all cards have moved.
            layer.invalidate();
        });
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        return set;
    }

    /**
     * The view's position is read on every frame, so cards follow views that move. The type's case
     * then overrides it.
     */
    private void update(Type type, ShapeItem item, View view, int index, float f) {
        float x = view.getX();
        float y = view.getY();
        item.setTranslateX(x);
        item.setTranslateY(y);
        switch (type) {
            case BallBounce:
                // Drops from the view's y to the layer bottom less the view height, and rests
                // there at f 1.
                item.setTranslateY(MathEx.lerp(y, layer.getHeight() - view.getHeight(), bounce.getInterpolation(f)));
                break;
            case Flop1:
                // The width is 1 at f 0, 0 at f 0.25, mirrored at f 0.5, and full again at f 1.
                item.setScaleX((float) Math.cos(2 * Math.PI * f));
                break;
            case FireWork:
                float centerX = (layer.getWidth() - view.getWidth()) / 2f;
                float centerY = layer.getHeight() / 3f;
                if (f < 0.5f) {
                    item.setTranslateX(MathEx.lerp(x, centerX, f * 2));
                    item.setTranslateY(MathEx.lerp(y, centerY, f * 2));
                } else {
                    // Cards are spread evenly round the circle: with 8 cards, card 2 gets 90
                    // degrees and moves straight down.
                    double angle = 2 * Math.PI * index / items.size();
                    float distance = (f - 0.5f) * 2 * Math.max(layer.getWidth(), layer.getHeight());
                    item.setTranslateX(centerX + (float) Math.cos(angle) * distance);
                    item.setTranslateY(centerY + (float) Math.sin(angle) * distance);
                    // Two full turns over the burst. Alpha falls from 1 at f 0.5 to 0 at f 1.
                    item.setRotation((f - 0.5f) * 720f);
                    item.setAlpha(2 - f * 2);
                }
                break;
            // Reached only by WaveVertical, which play handles before update runs.
            default:
                break;
        }
    }

    /**
     * The layer stays set on the render view.
     */
    public void clear() {
        items.clear();
        pathAnimation.reset();
    }
}
