/*
 * Builds a flip for one card view. The card shrinks horizontally to zero width, switches face
 * while edge-on, then grows back, with the two halves played in sequence.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calvenex.game.solitaire.view.CardImageView;

public class CardFlipAnimations {

    private static final Interpolator linearInterpolator = new LinearInterpolator();

    public static Animator createFlipAnimation(final CardImageView view, final boolean faceUp) {

        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator scaleFaceDown = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        scaleFaceDown.setInterpolator(linearInterpolator);
        scaleFaceDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the old side during the shrink, whatever the view showed before.
                view.setFaceUp(!faceUp);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps to the new side at zero width, so the change is never visible mid-card.
                view.setFaceUp(faceUp);
            }
        });

        ValueAnimator scaleFaceUp = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        scaleFaceUp.setInterpolator(linearInterpolator);
        scaleFaceUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Passes null to setFaceUp once the card is back to full width.
                view.setFaceUp(null);
            }
        });

        animatorSet.playSequentially(scaleFaceDown, scaleFaceUp);
        // AnimatorSet.setDuration applies to each child, so each half takes 125 ms and the whole
        // flip 250 ms.
        animatorSet.setDuration(125L);

        return animatorSet;
    }
}
