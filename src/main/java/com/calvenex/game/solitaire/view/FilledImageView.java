/*
 * Draws its bitmap and then erases the part not covered by fillAmount, giving a radial or
 * horizontal progress fill. The constructor reads style, origin, amount and direction from
 * attributes and takes the bitmap from a BitmapDrawable. onDraw paints the bitmap into an
 * offscreen layer and cuts out the unfilled region with a DST_OUT paint. setFillAmount changes the
 * fraction and redraws.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import styleable.JourneyLevelStyleable;

public class FilledImageView extends ImageView {

    public static enum FillStyle {
        Radial90,
        Horizontal
    }

    public enum FillOrigin {
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight,
        Left,
        Right
    }

    private FillOrigin fillOrigin;

    private FillStyle fillStyle;

    /**
     * Treated as a fraction: the erased part scales with 1 minus this value, so 1 erases nothing.
     */
    private float fillAmount = 0.0f;

    private boolean clockwise = true;

    private Bitmap sourceBitmap;

    private Rect clipRect = new Rect();

    private Paint fillPaint = new Paint(1);

    private PorterDuffXfermode clearMode;

    public FilledImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With width 200 and fillAmount 0.25, Left clears x 0 to 150 and any other origin clears x 50
     * to 200; the variable yOffset holds the right edge of the cleared rectangle.
     */
    private void drawHorizontalFill(Canvas canvas, Paint paint, FillOrigin fillOrigin) {
        paint.setXfermode(clearMode);
        int fullWidth = getWidth();
        int height = getHeight();
        float xOffset = fillOrigin == FillOrigin.Left ? 0.0f : fillAmount * fullWidth;
        float yOffset = fillOrigin == FillOrigin.Left ? getWidth() * (1 - fillAmount) : fullWidth;

        canvas.drawRect(xOffset, 0, yOffset, height, paint);
        paint.setXfermode(null);
    }

    /**
     * Erases a pie slice around the chosen corner, with the view's diagonal as radius so the slice
     * reaches every pixel. The sweep is diff times 1 minus fillAmount: clockwise with fillAmount
     * 0.25 gives -67.5 degrees from the start angle.
     */
    private void drawRadialFill(Canvas canvas, Paint paint, FillOrigin fillOrigin, boolean clockDirection) {
        // 挖掉可见区域的方向，是顺时针还是逆时针
        int diff = clockDirection ? -90 : 90;
        paint.setXfermode(clearMode);

        float originX = 0;
        float originY = 0;
        int startAngle = 0;
        int width = getWidth();
        int height = getHeight();

        // Each corner has its own start angle for each direction; unlisted origins fall back to
        // TopLeft at 0,0.
        switch (fillOrigin) {
            case TopRight:
                originX = width;
                startAngle = clockDirection ? 180 : 90;
                break;
            case BottomLeft:
                originY = height;
                startAngle = clockDirection ? 0 : 270;
                break;
            case BottomRight:
                originX = width;
                originY = height;
                startAngle = clockDirection ? 270 : 180;
                break;
            case TopLeft:
            default:
                if (clockDirection) {
                    startAngle = 90;
                }
                break;
        }
        // 取得半径
        float radius = (float) Math.sqrt(width*width + height*height);

        canvas.drawArc(originX - radius, originY - radius,
                originX + radius, originY + radius, startAngle,
                diff * (1 - fillAmount), true, paint);
        paint.setXfermode(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == sourceBitmap) {
            return;
        }
        // The offscreen layer makes DST_OUT erase only the bitmap drawn here, not whatever lies
        // beneath the view.
        int layer = canvas.saveLayer(0f, 0f, (float) canvas.getWidth(), (float) canvas.getHeight(), null);
        clipRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(sourceBitmap, null, clipRect, fillPaint);

        if (fillStyle == FillStyle.Radial90) {
            drawRadialFill(canvas, fillPaint, fillOrigin, clockwise);
        } else if (fillStyle == FillStyle.Horizontal) {
            drawHorizontalFill(canvas, fillPaint, fillOrigin);
        }

        canvas.restoreToCount(layer);
    }

    public void setFillAmount(float fillAmount) {
        this.fillAmount = fillAmount;
        invalidate();
    }

    public FilledImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint.setStyle(Paint.Style.FILL);

        if (attrs != null) {
            // Index 3 selects the style, 4 the origin, 1 the amount and 0 the direction; an
            // integer outside an enum's range throws when indexing values().
            TypedArray a = context.obtainStyledAttributes(attrs, JourneyLevelStyleable.FILLED_IMAGE_VIEW);

            fillStyle = FillStyle.values()[a.getInt(3, 0)];
            fillOrigin = FillOrigin.values()[a.getInt(4, 0)];
            fillAmount = a.getFloat(1, 0.0f);
            clockwise = a.getBoolean(0, true);

            a.recycle();
        }
        // The bitmap is taken only here, so a drawable that is not a BitmapDrawable, or one set
        // later, leaves onDraw drawing nothing.
        Drawable d = getDrawable();
        if (null != d && d instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable) d).getBitmap();
        }

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }
}
