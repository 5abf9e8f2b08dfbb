/*
 * Fits the SVG view box into the layer, lays one bitmap on each SVG image place whose card has a
 * picture, and then animates that trail away. The items list is handed to the layer, so adding to
 * it or clearing it changes what the layer paints on its next invalidate. Items, places and
 * bitmaps share one index, because items are appended in place order.
 */
package com.dev.svganimation.dirtypath;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGExporter;
import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.path.SceneLayer;
import com.dev.svganimation.path.ShapeItem;
import com.dev.svganimation.util.MathEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the card pictures one after the other on the image places of the SVG (they follow its
 * path), fitted into the layer, and leaves them there as a trail. Then the trail goes: a swirl
 * turns away, a pentagram swells, a dollar sign falls; all fade out.
 */
public class DirtyPathAnimation {
    private final List<ShapeItem> items = new ArrayList<>();

    public AnimatorSet play(SVGExporter svg, final DirtyPathMaterial material, Bitmap[] images, final SceneLayer layer) {
        RectF bound = svg.getDocumentViewBox();
        // Fits the view box with a 20% margin. A 1000x800 layer and a 200x100 box give min(5, 8) *
        // 0.8 = 4, then dx = 100 and dy = 200.
        final float scale = Math.min(layer.getWidth() / bound.width(), layer.getHeight() / bound.height()) * 0.8f;
        final float dx = (layer.getWidth() - bound.width() * scale) / 2f;
        final float dy = (layer.getHeight() - bound.height() * scale) / 2f;
        // Places whose card has no picture stay empty.
        final List<SVGExporter.SVGImageExporter> places = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        for (SVGExporter.SVGImageExporter place : svg.getImageExporterList()) {
            // Place ids count from 1, so each id must lie within 1..images.length.
            if (images[place.getIdInt() - 1] != null) {
                places.add(place);
                bitmaps.add(images[place.getIdInt() - 1]);
            }
        }
        items.clear();
        // The items list is cleared first, so the layer starts from an empty trail.
        layer.setShapes(items);

        ValueAnimator lay = ValueAnimator.ofFloat(0f, places.size());
        lay.setDuration(material.duration);
        lay.setInterpolator(ViewAnimatorRes.linearInterpolator);
        lay.addUpdateListener(animation -> {
            // The count of laid items is floor(value) + 1, capped at the place count. With 3
            // places, a value of 1.4 gives 2. Starting the loop at items.size() adds each item
            // once, even when a frame skips past several places.
            int count = Math.min(places.size(), (int) (float) animation.getAnimatedValue() + 1);
            for (int i = items.size(); i < count; i++) {
                RectF rect = places.get(i).getRect();
                ShapeItem item = new ShapeItem();
                item.setBitmap(bitmaps.get(i));
                item.setTranslateX(dx + rect.left * scale);
                item.setTranslateY(dy + rect.top * scale);
                item.setScaleX(rect.width() * scale / bitmaps.get(i).getWidth());
                item.setScaleY(rect.height() * scale / bitmaps.get(i).getHeight());
                items.add(item);
            }
            layer.invalidate();
        });

        ValueAnimator leave = ValueAnimator.ofFloat(0f, 1f);
        leave.setDuration(material.duration);
        leave.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            for (int i = 0; i < items.size(); i++) {
                ShapeItem item = items.get(i);
                RectF rect = places.get(i).getRect();
                item.setAlpha(1f - f);
                if (material.type == DirtyPathMaterial.AnimaType.Swirl) {
                    item.setRotation(f * 360f);
                } else if (material.type == DirtyPathMaterial.AnimaType.Pentagram) {
                    // The pentagram grows each item from 1x to 1.5x its laid size.
                    float grow = MathEx.lerp(1f, 1.5f, f);
                    item.setScaleX(rect.width() * scale * grow / bitmaps.get(i).getWidth());
                    item.setScaleY(rect.height() * scale * grow / bitmaps.get(i).getHeight());
                } else {
                    // f squared speeds up the fall, so each item ends one layer height below where
                    // it was laid.
                    item.setTranslateY(dy + rect.top * scale + f * f * layer.getHeight());
                }
            }
            layer.invalidate();
        });

        AnimatorSet set = new AnimatorSet();
        // The trail starts to leave only after every item has been laid.
        set.playSequentially(lay, leave);
        return set;
    }

    public void clear() {
        items.clear();
    }
}
