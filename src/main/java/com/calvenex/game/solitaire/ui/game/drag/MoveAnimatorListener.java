/*
 * Keeps the moving flag of card views in step with an animator and fixes their final place. On
 * start it marks each CardImageView as moving, and on cancel it clears the flag. On end it clears
 * the flag once per start and turns each view's translated position into a real layout. The
 * finished flag links the start and end callbacks.
 */
package com.calvenex.game.solitaire.ui.game.drag;

import android.animation.Animator;
import android.view.View;

import com.calvenex.game.solitaire.view.CardImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MoveAnimatorListener implements Animator.AnimatorListener {
    /**
     * Stays null when the single-view constructor gets null; each callback checks for this.
     */
    private Collection<View> views;

    /**
     * Set by the end callback and cleared by the start callback, so a repeated end with no new
     * start does nothing.
     */
    private boolean finished;

    public MoveAnimatorListener(ArrayList<View> views) {
        //动画对象
        this.views = views;
    }

    /**
     * The new collection is used from the next callback onward.
     */
    public void setViews(Collection<View> views) {
        this.views = views;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if(view instanceof CardImageView) {
                final CardImageView cardView = (CardImageView) view;
                cardView.setMoving(false);
            }
        }
    }

    // end of animation of the 'views'
    @Override
    public void onAnimationEnd(Animator animation) {
        if(finished) {
            return ;
        }

        finished = true;
        if (views != null) {
            for (View view : views) {
                if(view instanceof CardImageView) {
                    final CardImageView cardView = (CardImageView) view;
                    cardView.setMoving(false);
                }

                // layout变化，且执行完后，应清除translationX/Y和animation
                int x = (int) view.getX();
                int y = (int) view.getY();
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.layout(x, y, x + view.getWidth(), y + view.getHeight());
                view.clearAnimation();
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    // mark the views as moving when the animation starts
    @Override
    public void onAnimationStart(Animator animation) {
        finished = false;
        if (views == null) {
            return;
        }
        for (View view : views) {
            if(view instanceof CardImageView) {
                final CardImageView cardView = (CardImageView) view;
                cardView.setMoving(true);
            }
        }
    }

    /**
     * A null view leaves views null, so every callback skips its work.
     */
    public MoveAnimatorListener(View view) {
        if (view != null) {
            this.views = Collections.singletonList(view);
        }
    }
}
