/*
 * Plays a one-shot effect on a freshly inflated view. The view swings around its bottom-left
 * corner and fades out, and it is added to parent only while the animation runs. Each call to
 * create inflates its own view and positions it at the anchor's x and y when the animation starts.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaren.calvenex.solitaire.R;

/**
 * 魔法特效动画
 */
public class MagicAnimator {
	/** 旋转动画执行时间 */
	private static final long ROTATION_ANIMATOR_DURATION = 500L;
	/** 透明度动画延迟执行时间 */
	private static final long ALPHA_ANIMATOR_START_DELAY = 300L;
	/** 透明度动画执行时间 */
	private static final long ALPHA_ANIMATOR_DURATION = 200L;
	
	private MagicAnimator() {
	}
	
	public static Animator create(ViewGroup parent, final View anchor) {
		final View target = generateView(parent);
		// The pivot can only be set once the view has a size, so it is set on the first layout.
		// The listener then removes itself, so later layouts leave the pivot at x 0, y equal to
		// the height.
		target.addOnLayoutChangeListener(
				new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						v.setPivotX(0);
						v.setPivotY(bottom - top);
						v.removeOnLayoutChangeListener(this);
					}
				});
		ObjectAnimator rotationAnim =
				ObjectAnimator.ofFloat(target, "rotation", -30f, -40f, 30f);
		rotationAnim.setDuration(ROTATION_ANIMATOR_DURATION);
		ObjectAnimator alphaAnim =
				ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
		// Starting at 300 ms and lasting 200 ms, the fade ends together with the 500 ms rotation.
		alphaAnim.setStartDelay(ALPHA_ANIMATOR_START_DELAY);
		alphaAnim.setDuration(ALPHA_ANIMATOR_DURATION);
		AnimatorSet as = new AnimatorSet();
		as.playTogether(rotationAnim, alphaAnim);
		as.addListener(
				new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Attaching on start, instead of in create, keeps the view out of the
						// layout until the animation actually plays.
						parent.addView(target);
						target.setX(anchor.getX());
						target.setY(anchor.getY());
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Animator.cancel also calls onAnimationEnd, so the view is removed on
						// cancel too.
						parent.removeView(target);
					}
				});
		return as;
	}
	
	private static View generateView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_magic_big, parent, false);
	}
}
