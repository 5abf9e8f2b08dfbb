/*
 * Paints a list of shape items onto a canvas as one render-view layer, drawing them in list order.
 */
package com.dev.svganimation.path;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

public class SceneLayer extends RenderView.Layer {
    RectF  bounds;
    List<ShapeItem> shapes;

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setShapes(List<ShapeItem> shapes) {
        this.shapes = shapes;
    }


    @Override
    public void draw(Canvas canvas) {
        // A null or empty list draws nothing.
        if (shapes == null || shapes.size() == 0)
            return;

        // List order is paint order, so later items appear on top of earlier ones.
        for (ShapeItem item : shapes) {
            item.draw(canvas);
        }
    }

}
