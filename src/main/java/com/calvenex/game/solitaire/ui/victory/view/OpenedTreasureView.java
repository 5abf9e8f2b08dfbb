/*
 * Inflates an opened treasure graphic and spins two light images endlessly in opposite directions.
 * Both spins start during construction, stop on detach and resume on reattach, and the big light
 * pivots at its bottom center.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talsaren.calvenex.solitaire.R;

public class OpenedTreasureView extends ConstraintLayout {

    private ImageView lightBig;

    private ImageView lightSmall;

    private ObjectAnimator lightSmallRotation;

    private ObjectAnimator lightBigRotation;

    public OpenedTreasureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_opened_treasure, this, true);
        lightBig = (ImageView)findViewById(R.id.ivTreasureLightBig);
        lightSmall = (ImageView)findViewById(R.id.ivTreasureLightSmall);

        Interpolator interpolator = new LinearInterpolator();

        lightSmallRotation = ObjectAnimator.ofFloat(lightSmall, "rotation", 0f, 360f);
        lightSmallRotation.setRepeatCount(ObjectAnimator.INFINITE);
        lightSmallRotation.setInterpolator(interpolator);
        lightSmallRotation.setDuration(10000);

        // Runs from 360 to 0, the reverse of the small light, with the same ten-second linear
        // period.
        lightBigRotation = ObjectAnimator.ofFloat(lightBig, "rotation", 360f, 0f);
        lightBigRotation.setRepeatCount(ObjectAnimator.INFINITE);
        lightBigRotation.setInterpolator(interpolator);
        lightBigRotation.setDuration(10000);

        lightSmallRotation.start();
        lightBigRotation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each animator is checked on its own; a cancelled one reports not started and resumes
        // from its start angle.
        if (!lightSmallRotation.isStarted()) {
            lightSmallRotation.start();
        }
        if (!lightBigRotation.isStarted()) {
            lightBigRotation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite repeats so neither animator keeps running after the view
        // is detached.
        lightSmallRotation.cancel();
        lightBigRotation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Set after layout because the size is only known then; integer division gives x 150 for
        // width 301, and y at the bottom edge makes the light sweep around its base.
        lightBig.setPivotX(lightBig.getWidth() / 2);
        lightBig.setPivotY(lightBig.getHeight());
    }

}
