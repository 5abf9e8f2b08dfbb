package org.cydadex.library.hep.listener;

import android.animation.Animator;
import android.view.View;

/**
 * An animator listener bound to the view it animates. Every callback does nothing: subclasses
 * override the ones they need and reach the view through mView.
 */
public class DefaultAnimatorListener implements Animator.AnimatorListener {
    protected final View mView;

    public DefaultAnimatorListener(View view) {
        mView = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
