/*
 * Forwards each of the four Animator.AnimatorListener callbacks unchanged to the listener given at
 * construction. A subclass can override one callback and call super to keep the delegate informed.
 */
package com.calvenex.game.solitaire.util;

import android.animation.Animator;

public class AnimatorListenerWrapper implements Animator.AnimatorListener {
    /**
     * Receives every callback; it is not null-checked, so a null delegate makes each callback
     * throw NullPointerException.
     */
    private final Animator.AnimatorListener delegate;

    public AnimatorListenerWrapper(Animator.AnimatorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        delegate.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        delegate.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        delegate.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        delegate.onAnimationRepeat(animation);
    }
}
