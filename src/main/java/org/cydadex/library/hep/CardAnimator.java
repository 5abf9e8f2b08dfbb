package org.cydadex.library.hep;

import android.animation.Animator;

/**
 * A built win animation. cancel ends it at once, so its listener still gets onAnimationEnd.
 */
public class CardAnimator {
    private final Animator mAnimator;

    public CardAnimator(Animator animator) {
        mAnimator = animator;
    }

    public void start() {
        mAnimator.start();
    }

    public void cancel() {
        mAnimator.cancel();
    }
}
