package com.calvenex.game.solitaire.ui.game.listener;

import android.animation.Animator;
import android.view.View;

import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Marks CardViews as moving for the length of an animation, then makes the final translated
 * position permanent.
 */
public class TransAnimationListener implements Animator.AnimatorListener {

    private Collection<View> views;

    /**
     * Keeps onAnimationEnd from running twice per run. It is reset only in onAnimationStart.
     */
    private boolean isEnding;

    public TransAnimationListener(ArrayList<View> paramList) {
        this.views = paramList;
    }

    /**
     * With a null view, views stays null and every callback does nothing.
     */
    public TransAnimationListener(View paramView) {
        if (paramView != null)
            this.views = Collections.singletonList(paramView);
    }

    public void onAnimationCancel(Animator paramAnimator) {

        if (views != null) {
            for (View view : views) {
                if ((view instanceof CardView)) {
                    ((CardView) view).setMoving(false);
                }
            }
        }
    }

    public void onAnimationEnd(Animator paramAnimator) {
        if (isEnding)
            return;

        isEnding = true;
        if (views != null)
            for (View view : views) {
                if ((view instanceof CardView)) {
                    final CardView localCardView = (CardView) view;
                    localCardView.setMoving(false);
                    localCardView.setTargetPoint(-1, -1);
                    localCardView.setAnimator(null);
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

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
        isEnding = false;
        if (views != null) {
            for (View localView : views) {
                if ((localView instanceof CardView)) {
                    ((CardView) localView).setMoving(true);
                }
            }
        }
    }


    public void resetViews(Collection<View> paramList) {
        this.views = paramList;
    }
}
