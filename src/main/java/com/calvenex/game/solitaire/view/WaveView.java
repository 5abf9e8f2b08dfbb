/*
 * Draws a looping ripple in which the bitmap named by the view's styled attribute is drawn
 * WAVE_COUNT times, each scaled about the view center and faded in and out by its own infinitely
 * repeating animator. startWave creates the animators, whose update listeners write each wave's
 * alpha and destination rectangle into shared lists and invalidate the view. onDraw reads those
 * lists only while isWaving is set. stopWave cancels everything and also runs on detach, so the
 * infinite animators stop.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private static final long DELAY = 1500;
    private static final long DURATION = 2000;
    private static final int WAVE_COUNT = 2;
    private boolean isWaving;
    private Paint mPaint;
    private Bitmap mWaveBitmap;
    private Rect mSrcRect;
    private List<RectF> mDstRectFList;
    private List<Float> mAlphaList;
    private List<ValueAnimator> mValueAnimatorList;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        // Reads the first attribute of the WaveView styleable, defaulting to 0; if no bitmap
        // results, the source rect stays empty and startWave does nothing.
        int resourceId = ta.getResourceId(0, 0);
        mWaveBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        ta.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mSrcRect = null == mWaveBitmap ? new Rect() : new Rect(0, 0, mWaveBitmap.getWidth(), mWaveBitmap.getHeight());

        // One destination rect and one alpha per wave, indexed alike, with alphas starting at 0.
        mDstRectFList = new ArrayList<>();
        mAlphaList = new ArrayList<>();
        for (int i = 0; i < WAVE_COUNT; i++) {
            mDstRectFList.add(new RectF());
            mAlphaList.add(0f);
        }
        mValueAnimatorList = new ArrayList<>();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isWaving) {
            for (int i = 0; i < mDstRectFList.size(); i++) {
                RectF dstRectF = mDstRectFList.get(i);
                float alpha = mAlphaList.get(i);
                // Alpha is a fraction from 0 to 1, scaled to the paint's 0 to 255 range, so 0.5
                // gives 127.
                mPaint.setAlpha((int) (alpha * 255f));
                canvas.drawBitmap(mWaveBitmap, mSrcRect, dstRectF, mPaint);
            }
        }
    }

    public void startWave() {
        if (null == mWaveBitmap) {
            return;
        }

        // Prevents a second set of animators from starting on top of running ones.
        if (isWaving) {
            return;
        }

        isWaving = true;
        mValueAnimatorList.clear();
        for (int i = 0; i < mDstRectFList.size(); i++) {
            final RectF rect = mDstRectFList.get(i);
            final int index = i;
            ValueAnimator valueAnimator = handleValueAnimator(0.8f, 0.95f, 1.1f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();
                    // Triangle fade over each cycle: alpha rises from 0 to 1 in the first half and
                    // falls back to 0 in the second, so progress 0.25 and 0.75 both give 0.5.
                    if (progress < 0.5f) {
                        float delta = progress * 1f / 0.5f;
                        float alpha = 0f + delta;
                        mAlphaList.set(index, alpha);
                    } else {
                        float delta = (progress - 0.5f) * 1f / 0.5f;
                        float alpha = 1f - delta;
                        mAlphaList.set(index, alpha);
                    }

                    float centerX = getWidth() / 2f;
                    float centerY = getHeight() / 2f;
                    // Scale runs linearly from 0.8 through 0.95 to 1.1; for a 100-pixel-wide view
                    // at 1.1 the rect spans x from -5 to 105, slightly past the bounds.
                    float factor = (float) animation.getAnimatedValue();
                    float left = centerX - getWidth() * factor / 2f;
                    float top = centerY - getHeight() * factor / 2f;
                    float right = centerX + getWidth() * factor / 2f;
                    float bottom = centerY + getHeight() * factor / 2f;
                    rect.set(left, top, right, bottom);

                    invalidate();
                }
            });

            valueAnimator.start();
            mValueAnimatorList.add(valueAnimator);
        }
    }

    public void stopWave() {
        // Cleared first so that onDraw, triggered by the invalidate below, draws nothing.
        isWaving = false;
        for (ValueAnimator valueAnimator : mValueAnimatorList) {
            if (null != valueAnimator) {
                valueAnimator.cancel();
            }
        }
        mValueAnimatorList.clear();
        invalidate();
    }

    /**
     * Called before the new animator is added to mValueAnimatorList, so the list size equals the
     * wave index and the delay is 0 ms for the first wave and 1500 ms for the second.
     */
    private ValueAnimator handleValueAnimator(float a, float b, float c) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(a, b, c);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(DURATION);
        // Each wave starts one delay after the previous one
        valueAnimator.setStartDelay(mValueAnimatorList.size() * DELAY);
        valueAnimator.setInterpolator(new LinearInterpolator());

        return valueAnimator;
    }
}
