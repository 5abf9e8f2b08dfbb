/*
 * A RenderView layer that draws its RenderItems in list order. When bounds are set, it fits the
 * bounds area inside the layer, and it then applies the layer's matrix if there is one.
 */
package com.dev.svganimation.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

public class ImageMakeUpShapeView extends RenderView.Layer {
    List<RenderItem> items;
    Paint paint;
    RectF   bounds;

    public void setRenderItemList(List<RenderItem> items) {
        this.items = items;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#a4366f"));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With no items, nothing is saved and nothing is drawn.
        if (items == null || items.size() == 0)
            return;

        int id = canvas.save();

        if (bounds != null) {
            // Example: a 1080x1920 layer with 200x100 bounds is shifted by 440 and 910, then
            // scaled by min(5.4, 19.2) = 5.4 about the bounds' own center, so the figure fills the
            // width.
            float dx = (getWidth()-bounds.width())/2f;
            float dy = (getHeight()-bounds.height())/2f;
            canvas.translate(dx, dy);

            dx = getWidth()/bounds.width();
            dy = getHeight()/bounds.height();
            float scale = Math.min(dx, dy);
            canvas.scale(scale, scale, bounds.width()/2f, bounds.height()/2f);
        }

        Matrix matrix = this.matrix;
        if (matrix != null)
            canvas.concat(matrix);

        for (RenderItem item : items) {
            item.draw(canvas);
        }
        canvas.restoreToCount(id);
    }
}
