package com.dev.svganimation.toolkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that draws one layer (the view component) that the animations fill and move.
 */
public class RenderView extends View {
    private Layer viewComponent;

    public RenderView(Context context) {
        super(context);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null draws nothing.
     */
    public void setViewComponent(Layer layer) {
        if (viewComponent != null) {
            viewComponent.owner = null;
        }
        viewComponent = layer;
        if (layer != null) {
            layer.owner = this;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewComponent != null) {
            viewComponent.draw(canvas);
        }
    }

    /**
     * What a RenderView draws. It has the size of the view that shows it (0 while shown by none),
     * and an optional matrix that the layer applies to its drawing.
     */
    public abstract static class Layer {
        public Matrix matrix;
        RenderView owner;

        public int getWidth() {
            return owner == null ? 0 : owner.getWidth();
        }

        public int getHeight() {
            return owner == null ? 0 : owner.getHeight();
        }

        public void invalidate() {
            if (owner != null) {
                owner.invalidate();
            }
        }

        public abstract void draw(Canvas canvas);
    }
}
