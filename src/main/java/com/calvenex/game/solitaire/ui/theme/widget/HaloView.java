/*
 * A view drawn with a frame drawable whose opacity pulses between 0 and 1 while it is visible.
 * init builds one repeating alpha animator. setVisibility starts it on VISIBLE and cancels it for
 * any other value, and detaching from the window cancels and discards it.
 */
package com.calvenex.game.solitaire.ui.theme.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talsaren.calvenex.solitaire.R;

public class HaloView extends View {
    private static final long DURATION_ANIMATE_HALO = 500L;
    private ObjectAnimator animator;

    public HaloView(Context context) {
        super(context);
        init();
    }

    public HaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HaloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void endAnimator() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    private void init() {
        setBackgroundResource(R.drawable.fg_theme_frame);
        // A hardware layer lets the repeated alpha changes be composited without redrawing the
        // drawable on every frame.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator.setDuration(DURATION_ANIMATE_HALO);
        // Infinite repeats in REVERSE mode fade in over 500 ms and back out over 500 ms, a
        // one-second cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    private void startAnimator() {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Once the animator is nulled, startAnimator and endAnimator both do nothing, so the
            // pulse does not resume if the view is attached again.
            animator = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The pulse begins only on an explicit setVisibility(VISIBLE) call; init does not start
        // it.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimator();
        } else {
            endAnimator();
        }
    }
}
