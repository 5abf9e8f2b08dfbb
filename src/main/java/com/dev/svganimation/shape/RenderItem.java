package com.dev.svganimation.shape;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGExporter;
import com.dev.svganimation.bean.IInforViewWrapper;

/**
 * One image place of a shape SVG, showing the picture of the view with the same id. It draws in
 * SVG units at its rect, moved by translate and turned by rotation (degrees; x and y turns are
 * drawn as the flat squeeze of a card turning over). An item with no view draws nothing.
 */
public class RenderItem {
    SVGExporter.SVGImageExporter imageExporter;
    IInforViewWrapper inforViewWrapper;
    final PointF translate = new PointF();
    final Rotation rotation = new Rotation();
    PointF viewPortSize;

    static class Rotation {
        float x;
        float y;
        float z;
    }

    /**
     * The size of the view that the item is drawn in.
     */
    public void setViewPortSize(PointF viewPortSize) {
        this.viewPortSize = viewPortSize;
    }

    public RectF getBounds() {
        return imageExporter.getRect();
    }

    public void draw(Canvas canvas) {
        if (inforViewWrapper == null) {
            return;
        }
        RectF rect = getBounds();
        int saveCount = canvas.save();
        canvas.translate(translate.x, translate.y);
        canvas.rotate(rotation.z, rect.centerX(), rect.centerY());
        canvas.scale((float) Math.cos(Math.toRadians(rotation.y)), (float) Math.cos(Math.toRadians(rotation.x)),
                rect.centerX(), rect.centerY());
        canvas.drawBitmap(inforViewWrapper.getContentImg(), null, rect, null);
        canvas.restoreToCount(saveCount);
    }
}
