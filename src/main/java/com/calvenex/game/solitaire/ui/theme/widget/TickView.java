/*
 * An image view that reveals its drawable from left to right and then fades out. animateMask
 * animates drawWidthPercent from 0 to 1, which onDraw turns into a clip rectangle, and then
 * animates alpha from 1 to 0. cancel stops the run and clears the stored animator, so animateMask
 * can run again.
 */
package com.calvenex.game.solitaire.ui.theme.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

public class TickView extends AppCompatImageView {
    private static final int ANIMATOR_ALPHA_DELAY = 200;
    private static final int ANIMATOR_ALPHA_DURATION = 300;
    private static final int ANIMATOR_DRAW_WIDTH_DURATION = 400;
    /**
     * Set by animateMask and cleared only by cancel, so a later animateMask call is ignored until
     * cancel runs, even after the first run has ended.
     */
    private Animator animator;
    /**
     * Fraction of the width that is drawn; the default of 1.0 shows the whole image when no
     * animation has run.
     */
    private float drawWidthPercent = 1.0F;

    public TickView(Context context) {
        super(context);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void animateMask(Animator.AnimatorListener listener) {
        if (animator != null) {
            return;
        }
        // Alpha is reset to 1 first because a previous run leaves the view fully transparent.
        setAlpha(1.0f);
        ObjectAnimator wAnimator = ObjectAnimator.ofFloat(this, "drawWidthPercent", 0, 1);
        wAnimator.setDuration(ANIMATOR_DRAW_WIDTH_DURATION);
        ObjectAnimator aAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
        aAnimator.setDuration(ANIMATOR_ALPHA_DURATION);
        // Sequence timing is a 400 ms reveal, a 200 ms delay and a 300 ms fade, 900 ms in all
        // before the listener sees the end.
        aAnimator.setStartDelay(ANIMATOR_ALPHA_DELAY);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(wAnimator, aAnimator);
        animator = set;
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void cancel() {
        if (animator == null) {
            return;
        }
        animator.cancel();
        animator = null;
    }

    @Keep
    public float getDrawWidthPercent() {
        return drawWidthPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        // Clips to the left part of the canvas: on a 200 px wide canvas at 0.5, only x 0 to 100 is
        // drawn, and the int cast truncates any fraction.
        canvas.clipRect(0, 0, (int) (canvas.getWidth() * drawWidthPercent), canvas.getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Keep
    public void setDrawWidthPercent(float percent) {
        drawWidthPercent = percent;
        // invalidate makes each animated value trigger onDraw with the new clip.
        invalidate();
    }
}
