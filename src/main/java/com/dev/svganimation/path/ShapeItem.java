/*
 * Draws a bitmap through a matrix that is rebuilt from its translation, rotation, scale and alpha
 * on every draw. The setters only store values. A bitmap must be set before drawing, because the
 * matrix step reads its size.
 */
package com.dev.svganimation.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShapeItem {

    Bitmap bitmap;
    Paint paint;
    Matrix matrix;

    float translateX;
    float translateY;
    float rotation;
    float scaleX    = 1.0f;
    float scaleY    = 1.0f;
    RectF bounds    = new RectF();
    float alpha     = 1.f;

    public ShapeItem() {
        matrix = new Matrix();
        paint = new Paint();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Bounds cover the bitmap's own size at the origin and do not follow later transforms.
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void updateMatrix() {
        // Maps alpha from 0 to 1 onto 0 to 255, truncating, so 0.5 gives 127.
        paint.setAlpha((int) (this.alpha * 0xff));
        matrix.reset();

        matrix.postTranslate(translateX, translateY);
        float cx = translateX + bitmap.getWidth() / 2f;
        float cy = translateY + bitmap.getHeight() / 2f;
        // Rotates about the bitmap's centre after translation, so a 100x50 bitmap at (10,20) turns
        // around (60,45).
        matrix.postRotate(rotation, cx, cy);
        // Scaling comes last and is pivoted on the translated top-left corner.
        matrix.postScale(scaleX, scaleY, translateX, translateY);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    Matrix getMatrix() {
        updateMatrix();
        return matrix;
    }


    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, getMatrix(), paint);
    }
}
