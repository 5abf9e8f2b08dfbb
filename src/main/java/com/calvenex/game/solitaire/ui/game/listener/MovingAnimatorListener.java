/*
 * Keeps a card view's moving state and layout in step with one animator. Start marks the view as
 * moving and cancel clears that flag. End clears the flag, the target position and the animator,
 * then folds the translation into the layout. Built with a null view, it does nothing.
 */
package com.calvenex.game.solitaire.ui.game.listener;

import android.animation.Animator;
import android.view.View;

import com.calvenex.game.solitaire.view.CardView;

import java.util.Collection;
import java.util.Collections;

public class MovingAnimatorListener implements Animator.AnimatorListener {


	/**
	 * Set on the first end callback, so a repeated end is ignored until the next start clears it.
	 */
	private boolean ended;
	private Collection<View> views;

	public MovingAnimatorListener(View array) {
		if (array != null) {
			this.views = Collections.singletonList(array);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if(null != views){
			for (View view : views) {
				if (view instanceof CardView) {
					CardView card = (CardView) view;
					card.setMoving(false);
				}
			}
		}

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (ended) {
			return;
		}
		ended = true;

		if(null != views){
			for (View view : views) {
				if (view instanceof CardView) {
					CardView card = (CardView) view;
					card.setMoving(false);
					card.setTargetPosition(-1, -1);
					card.setAnimator(null);
				}
				// getX/getY include the translation, so laying out at them after zeroing the
				// translation keeps the view where the animation left it.
				int oldL = (int) view.getX();
				int oldT = (int) view.getY();

				view.setTranslationX(0);
				view.setTranslationY(0);

				view.layout(oldL, oldT, oldL + view.getWidth(), oldT + view.getHeight());
				view.clearAnimation();
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		ended = false;

		if(null != views){
			for (View view : views) {
				if (view instanceof CardView) {
					CardView card = (CardView) view;
					card.setMoving(true);
				}
			}
		}

	}
}
