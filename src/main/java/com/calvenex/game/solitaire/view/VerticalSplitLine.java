/*
 * A view split vertically into two halves, each filled with its own four-stop vertical gradient
 * that spans the view's full height.
 */
package com.calvenex.game.solitaire.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class VerticalSplitLine extends View {

    private static final int[] TOP_GRADIENT_COLORS = {0x142600, 0x80142600, 0x80142600, 0x142600};
    private static final int[] BOTTOM_GRADIENT_COLORS = {0x66ff66, 0x3366ff66, 0x3366ff66, 0x66ff66};
    /**
     * Fractions of the height where each of the four colors in either color array sits, so both
     * color arrays must have the same length as this one.
     */
    private static final float[] GRADIENT_POSITIONS = {0, 0.2f, 0.8f, 1};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Rebuilt in onLayout whenever the bounds change, since each gradient runs from y 0 to the
     * current height.
     */
    private LinearGradient topGradient;
    private LinearGradient bottomGradient;

    public VerticalSplitLine(Context context) {
        super(context);
    }

    public VerticalSplitLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSplitLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalSplitLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateGradient(int height) {
        topGradient = new LinearGradient(0, 0, 0, height, TOP_GRADIENT_COLORS, GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        bottomGradient = new LinearGradient(0, 0, 0, height, BOTTOM_GRADIENT_COLORS, GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The left half, from 0 to midX, uses topGradient and the rest uses bottomGradient; with
        // an odd width such as 5, midX is 2, so the right part is 3 pixels wide.
        int midX = getWidth() / 2;
        int height = getHeight();
        paint.setShader(topGradient);
        canvas.drawRect(0, 0, midX, height, paint);
        paint.setShader(bottomGradient);
        canvas.drawRect(midX, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateGradient(bottom - top);
        }
    }
}
