/*
 * A frame layout that acts as a button: it scales up while pressed, passes its enabled state to
 * its direct children, and can repeat a hint pulse. timedHint sets the pause before each pulse.
 * startScaleAnimator builds one animator set whose end listener starts it again.
 * cancelScaleAnimator, called on press or when the interval changes, breaks that loop through a
 * flag the listener consumes.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ButtonViewGroup extends FrameLayout {

    private static final float ANIMATOR_SCALE_MAX = 1.08f;
    private static final float SCALE_MIN = 1.0f;
    private static final long SCALE_ANIMATOR_DURATION = 500;
    private static final Interpolator SCALE_ANIMATOR_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /*
        Intervals between scaling animations
        (in milliseconds)
     */
    private Long timedHintInterval = null;
    /**
     * Built once per interval and reused for every pulse; it is dropped on cancel so the next
     * build picks up a new delay.
     */
    private Animator hintAnimator = null;
    /**
     * Set just before cancel() so the end callback that cancel triggers returns instead of
     * scheduling another pulse; the callback then clears it.
     */
    private boolean animatorCancelFlag = false;
    private void cancelScaleAnimator() {
        if (hintAnimator == null) {
            return;
        }

        animatorCancelFlag = true;
        hintAnimator.cancel();
        hintAnimator = null;
    }

    private void startScaleAnimator() {

        if (timedHintInterval == null) {
            return;
        }

        if (hintAnimator == null) {
            final ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, View.SCALE_X, SCALE_MIN, ANIMATOR_SCALE_MAX, SCALE_MIN);
            final ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, View.SCALE_Y, SCALE_MIN, ANIMATOR_SCALE_MAX, SCALE_MIN);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            // The delay applies on every start, so pulses repeat every interval plus 500 ms; e.g.
            // 3000 gives one pulse each 3.5 s.
            animatorSet.setStartDelay(timedHintInterval);
            animatorSet.setDuration(SCALE_ANIMATOR_DURATION);
            animatorSet.setInterpolator(SCALE_ANIMATOR_INTERPOLATOR);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                private void restartScaleAnimator(){

                    ButtonViewGroup.this.startScaleAnimator();
                }
                @Override
                public void onAnimationEnd(final Animator animation) {
                    if (animatorCancelFlag) {
                        animatorCancelFlag = false;
                        return;
                    }

                    // Restarts on a later message rather than from inside the set's own end
                    // callback.
                    ButtonViewGroup.this.post(this::restartScaleAnimator);
                }
            });
            hintAnimator = animatorSet;
        }

        hintAnimator.start();
    }

    public ButtonViewGroup(@NonNull Context context) {
        super(context);
    }

    public ButtonViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ButtonViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static final float PRESSED_SCALE_MAX = 1.05f;

    @Override
    protected void dispatchSetPressed(final boolean pressed) {

        // Pressing stops the hint and holds scale 1.05; release resets to 1.0 and restarts the
        // hint, which waits a full interval before pulsing.
        if (pressed) {
            cancelScaleAnimator();
            setScaleX(PRESSED_SCALE_MAX);
            setScaleY(PRESSED_SCALE_MAX);
        } else {
            setScaleX(SCALE_MIN);
            setScaleY(SCALE_MIN);
            startScaleAnimator();
        }
        super.dispatchSetPressed(pressed);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        final int childCount = this.getChildCount();
        // Only direct children are updated; deeper descendants keep their own state.
        for (int i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    /**
     * Repeats the scale hint animation, waiting the given interval before each run.
     *
     * @param interval in milliseconds, or null to end hint animations.
     */
    public void timedHint(@Nullable final Long interval) {
        // The reference check covers both values being null and equals covers equal values, so
        // repeating the same interval leaves a running pulse untouched.
        if (timedHintInterval == interval || (interval != null && interval.equals(timedHintInterval))) {

            return;
        }


        // Cancelled before the interval changes so the old set, with its old delay, is dropped and
        // rebuilt.
        cancelScaleAnimator();

        timedHintInterval = interval;
        startScaleAnimator();
    }
}
