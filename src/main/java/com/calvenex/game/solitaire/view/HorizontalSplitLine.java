/*
 * Draws a two-tone horizontal divider in which the top half and the bottom half are each filled
 * with a left-to-right gradient that fades toward both ends. onLayout rebuilds the two gradients
 * whenever the view's bounds change, and onDraw selects each one as the paint's shader for its
 * half.
 */
package com.calvenex.game.solitaire.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HorizontalSplitLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * ARGB color ints; the first and last entries have no alpha byte, so the line is transparent
     * at both ends.
     */
    private static final int[] TOP_GRADIENT_COLORS = {
            0x142600, 0x80142600, 0x80142600, 0x142600
    };

    private static final int[] BOTTOM_GRADIENT_COLORS = {
            0x66FF66, 0x3366FF66, 0x3366FF66, 0x66FF66
    };

    /**
     * Stops shared by both color arrays: on a 200 px line, the middle color holds from x = 40 to x
     * = 160 and fades over the first and last 40 px.
     */
    private static final float[] GRADIENT_POSITIONS = {
            0f, 0.2f, 0.8f, 1f
    };

    private LinearGradient topGradient;
    private LinearGradient bottomGradient;

    public HorizontalSplitLine(Context context) {
        super(context);
    }

    public HorizontalSplitLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSplitLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public HorizontalSplitLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateGradient(int lineWidth) {
        topGradient = new LinearGradient(0, 0, lineWidth, 0, TOP_GRADIENT_COLORS, GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        bottomGradient = new LinearGradient(0, 0, lineWidth, 0, BOTTOM_GRADIENT_COLORS, GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        // Integer half: with a height of 5, the top rect covers 0–2 and the bottom covers 2–5, so
        // the odd pixel goes to the bottom.
        final int height = getHeight() / 2;

        paint.setShader(topGradient);
        canvas.drawRect(0, 0, width, height, paint);

        paint.setShader(bottomGradient);
        canvas.drawRect(0, height, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The gradients span local x from 0 to the width, so they only need rebuilding when the
        // bounds change.
        if (changed) {
            final int lineWidth = right - left;
            updateGradient(lineWidth);
        }
    }
}
