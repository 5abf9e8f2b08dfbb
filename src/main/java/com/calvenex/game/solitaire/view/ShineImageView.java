/*
 * Image view that repeatedly sweeps a shine bitmap across its image from left to right. The
 * constructor reads timing and the shine drawable from attributes, then posts startShineAnim,
 * whose value animator moves mShineDstRect each frame and invalidates. onDraw draws the image into
 * an offscreen layer and composites the shine over it with SRC_ATOP, so the shine shows only where
 * the image has pixels. stopShineAnim, also called on detach, turns the shine off and cancels a
 * running animator.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talsaren.calvenex.solitaire.R;

public class ShineImageView extends ImageView {

    private Paint mPaint;
    private PorterDuffXfermode mXfermode;

    private Bitmap mShineBitmap;
    private Rect mShineSrcRect;
    private Rect mShineDstRect;

    private ValueAnimator mValueAnimator;
    /**
     * Gates drawing: onDraw adds the shine only while this is true and the view is enabled.
     */
    private boolean mShine;
    private long mDuration;
    private long mInterval;
    private boolean mWithAlpha;
    private int mAlpha;

    public ShineImageView(Context context) {
        this(context, null);
    }

    public ShineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SS_ShineImageView);
        // Styleable indices: 0 is duration (500 ms default), 1 is interval (1000 ms), 2 turns the
        // shine on, 3 is the shine drawable, 4 plays once and 5 is with alpha.
        mShine = typedArray.getBoolean(2, true);
        mDuration = typedArray.getInteger(0, 500);
        mInterval = typedArray.getInteger(1, 1000);
        mWithAlpha = typedArray.getBoolean(5, true);
        final boolean shineOnce = typedArray.getBoolean(4, false);
        final int shineRes = typedArray.getResourceId(3, 0);
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        // If decoding gives null, the source rect stays empty and both startShineAnim and onDraw
        // skip the shine.
        mShineBitmap = BitmapFactory.decodeResource(getResources(), shineRes);
        mShineSrcRect = mShineBitmap == null ? new Rect()
                : new Rect(0, 0, mShineBitmap.getWidth(), mShineBitmap.getHeight());
        mShineDstRect = new Rect();

        // Deferred with post rather than started here; mShine is read when the runnable runs, so
        // calling stopShineAnim before then prevents the start.
        post(new Runnable() {
            @Override
            public void run() {
                if (mShine) {
                    startShineAnim(shineOnce);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer invalidates a view that has left its window.
        stopShineAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer holds only this view's image, so SRC_ATOP blends the shine with that
        // image alone and not with whatever lies behind the view.
        final int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (isEnabled() && mShine && mShineBitmap != null) {
            mPaint.setXfermode(mXfermode);
            canvas.drawBitmap(mShineBitmap, mShineSrcRect, mShineDstRect, mPaint);
            // Cleared so later uses of the shared paint, including the next saveLayer, draw
            // normally.
            mPaint.setXfermode(null);
        }
        canvas.restoreToCount(sc);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setWithAlpha(boolean withAlpha) {
        mWithAlpha = withAlpha;
        if (!mWithAlpha) {
            mPaint.setAlpha(255);
        }
    }

    public void startShineAnim(boolean once) {
        // Builds at most one animator; repeated calls while one exists, or calls with no shine
        // bitmap, do nothing.
        if (mValueAnimator == null && mShineBitmap != null) {
            mValueAnimator = ValueAnimator.ofFloat(0, 1);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();
                    // Each cycle lasts mDuration + mInterval. The sweep uses the first mDuration
                    // of it, and the shine waits past the right edge for the rest. With 500 and
                    // 1000, fraction 0.2 maps to 0.2 * 1500 / 500 = 0.6, and anything past 1/3
                    // maps to 1.
                    if (progress <= (float) mDuration / (mDuration + mInterval)) {
                        progress = (progress * (mDuration + mInterval)) / (float) mDuration;
                    } else {
                        progress = 1;
                    }
                    // dx runs from minus the drawn width, just off the left, to the view width,
                    // just off the right. dw keeps the bitmap aspect at view height: 40x80 at
                    // height 120 gives 60.
                    int dw = (int) (((float) (mShineBitmap.getWidth() * getHeight())) / (float) mShineBitmap.getHeight());
                    int dx = (int) (-(float) dw + progress * (getWidth() + (float) dw));
                    int dy = getHeight();
                    mShineDstRect.set(dx, 0, dw + dx, dy);
                    invalidate();
                }
            });
            if (!once) {
                mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // mDuration and mInterval are read again every frame, but this total is fixed here, so
            // later setDuration or setInterval calls fully apply only to a new animator.
            mValueAnimator.setDuration(mDuration + mInterval);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.start();
            // Set here as well, so a direct call turns on drawing even if the attribute had
            // disabled it.
            mShine = true;
        }
    }

    public void stopShineAnim() {
        mShine = false;
        // Only a running animator is cancelled and cleared.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }
}
