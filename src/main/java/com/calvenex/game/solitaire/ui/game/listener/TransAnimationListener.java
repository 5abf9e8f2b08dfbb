/*
 * Marks card views as moving while a translation animation runs, and when it ends clears that
 * state and turns the translation into a real layout position. onAnimationStart sets the moving
 * flag and re-arms the end guard. onAnimationEnd does its work once per start. onAnimationCancel
 * only clears the moving flag, because the Animator framework follows a cancel with
 * onAnimationEnd, which then does the rest.
 */
package com.calvenex.game.solitaire.ui.game.listener;

import android.animation.Animator;
import android.view.View;

import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class TransAnimationListener implements Animator.AnimatorListener {

    private Collection<View> views;

    /**
     * Guards against handling the end twice before the next start resets it.
     */
    private boolean isEnding;

    public TransAnimationListener(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * A null view leaves the collection null, so every callback on this listener does nothing.
     */
    public TransAnimationListener(View view) {
        if (view != null)
            this.views = Collections.singletonList(view);
    }

    public void onAnimationCancel(Animator animation) {

        if (views != null) {
            for (View view : views) {
                if ((view instanceof CardView)) {
                    ((CardView) view).setMoving(false);
                }
            }
        }
    }

    public void onAnimationEnd(Animator animation) {
        if (isEnding)
            return;

        isEnding = true;
        if (views != null)
            for (View view : views) {
                if ((view instanceof CardView)) {
                    final CardView cardView = (CardView) view;
                    cardView.setMoving(false);
                    cardView.setTargetPoint(-1, -1);
                    cardView.setAnimator(null);
                }
                // bake the translation into the layout position
                int x = (int) view.getX();
                int y = (int) view.getY();
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                view.layout(x, y, x + view.getWidth(), y + view.getHeight());
                view.clearAnimation();
            }
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
        isEnding = false;
        if (views != null) {
            for (View view : views) {
                if ((view instanceof CardView)) {
                    ((CardView) view).setMoving(true);
                }
            }
        }
    }


    /**
     * Replaces the tracked views, for example before reusing this listener on another animation;
     * the collection reference is kept, not copied.
     */
    public void resetViews(Collection<View> views) {
        this.views = views;
    }
}
