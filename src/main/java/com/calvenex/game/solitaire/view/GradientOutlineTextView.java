package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.talsaren.calvenex.solitaire.R;

/**
 * Text drawn with an outline (dp_2, ui2_text_outline) and filled top to bottom from white to the
 * text colour.
 */
public class GradientOutlineTextView extends AppCompatTextView {

    public GradientOutlineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A shader paints over the colour that TextView gives the paint, so each pass sets its own.
        TextPaint paint = getPaint();
        int outline = ContextCompat.getColor(getContext(), R.color.ui2_text_outline);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), outline, outline, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, getCurrentTextColor(), Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
