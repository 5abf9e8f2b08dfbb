/*
 * Builds a card flip that squeezes the card's scaleX from 1 to 0 and back to 1, so the face can
 * change while the card is edge-on and invisible. The two halves play in sequence inside one
 * AnimatorSet, and listeners on each half set the face shown at each stage.
 */
package com.calvenex.game.solitaire.ui.game.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calvenex.game.solitaire.view.CardView;

public class CardViewAnimatorFactory {
    /**
     * Applied through the AnimatorSet to each half, so one full flip lasts 250 ms.
     */
    private static final long DURATION_FACE_UP = 125;
    private static final Interpolator INTERPOLATOR_FACE_UP = new LinearInterpolator();

    private CardViewAnimatorFactory() {
    }

    /**
     * faceUp is the face the card shows once it has turned; the returned set is not started here.
     */
    public static Animator clip(final CardView cardView, final boolean faceUp) {
        AnimatorSet animatorSet = new AnimatorSet();

        Animator first = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
        first.setInterpolator(INTERPOLATOR_FACE_UP);
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The card shows the opposite face while it shrinks, so it visibly starts from the
                // side it is turning away from.
                cardView.setFaceUp(!faceUp);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The face swaps at zero width, so the switch itself is never seen.
                cardView.setFaceUp(faceUp);
            }
        });
        Animator seconde =ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
        seconde.setInterpolator(INTERPOLATOR_FACE_UP);
        seconde.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the card is back to full width, so the null value never shows
                // during the turn.
                cardView.setFaceUp(null);
            }
        });

        animatorSet.playSequentially(first,seconde);
        // AnimatorSet.setDuration overrides each child's duration, so both halves get 125 ms, not
        // 125 ms in total.
        animatorSet.setDuration(DURATION_FACE_UP);
        return animatorSet;
    }
}
