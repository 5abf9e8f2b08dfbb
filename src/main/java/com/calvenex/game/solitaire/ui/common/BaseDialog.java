/*
 * Base for activities shown as dialogs: it dims the window behind, counts open dialogs in a shared
 * static counter, and runs enter and exit animators that subclasses may supply. onCreate raises
 * the count and posts a DialogEvent, and onDestroy lowers it and posts again. After creation, a
 * one-shot pre-draw listener starts the enter animator before the first frame. finish puts off the
 * real finish until the exit animator ends and uses a flag to tell that later call from the first.
 * System bar insets are passed to applyInsets.
 */
package com.calvenex.game.solitaire.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;

import com.calvenex.game.solitaire.anim.interpolator.SpringInterpolator;
import com.calvenex.game.solitaire.event.DialogEvent;
import com.talsaren.calvenex.solitaire.R;

import de.greenrobot.event.EventBus;

public abstract class BaseDialog extends BaseActivity {

    /**
     * Shared by every BaseDialog instance and changed only in onCreate and onDestroy; after two
     * dialogs are created and one destroyed it reads 1.
     */
    public static int sDialogCount;

    public static final long ANIMATE_ENTER_EXIT_DURATION = 300l;

    public static final Interpolator ANIMATE_ENTER_EXIT_INTERPOLATOR = new SpringInterpolator(0.5f);

    @Nullable
    @BindView (R.id.dialog)
    protected ViewGroup dialog;

    /**
     * Set to true just before the second, real finish call, so that call finishes at once instead
     * of building another exit animator.
     */
    private boolean finishExitAnimator = false;

    @Override
    public void finish() {
        if (finishExitAnimator) {
            super.finish();
            // Zero for both the enter and exit resources turns off the window's own transition,
            // since the exit is already animated here.
            overridePendingTransition(0, 0);
            return;
        }
        final Animator animator = getExitAnimator();
        if (animator == null) {
            finishExitAnimator = true;
            // Re-entering finish with the flag set takes the first branch, so a dialog with no
            // exit animator closes at once.
            finish();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishExitAnimator = true;
                finish();
            }
        });
        animator.setDuration(ANIMATE_ENTER_EXIT_DURATION);
        animator.setInterpolator(ANIMATE_ENTER_EXIT_INTERPOLATOR);
        animator.start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setDimAmount(0.7f);
        // Incremented after super.onCreate, so the posted event's count includes this dialog;
        // onDestroy posts the count after decrementing.
        sDialogCount++;

        EventBus.getDefault().post(new DialogEvent(true, sDialogCount));
    }

    @Nullable
    protected Animator getEnterAnimator() {
        return null;
    }

    @Nullable
    protected Animator getExitAnimator() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sDialogCount--;

        EventBus.getDefault().post(new DialogEvent(false, sDialogCount));
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();
        ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the enter animator starts once and not on every
                // later frame.
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                final Animator animator = getEnterAnimator();
                if (animator != null) {
                    animator.setDuration(ANIMATE_ENTER_EXIT_DURATION);
                    animator.setInterpolator(ANIMATE_ENTER_EXIT_INTERPOLATOR);
                    animator.start();
                    // The returned value is the pre-draw result: true lets this drawing pass go
                    // on, false cancels it.
                    return true;
                }
                return false;
            }
        };
        decorView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        // After applyInsets runs, the default inset handling for the decor view still runs on the
        // same insets.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            applyInsets(bars.left, bars.top, bars.right, bars.bottom);
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
    }

    /**
     * Gets the system bars' insets in pixels; dialogs that lay out under the bars override it.
     */
    protected void applyInsets(int l, int t, int r, int b) {
    }
}
