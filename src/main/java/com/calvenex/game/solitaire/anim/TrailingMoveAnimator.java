/*
 * Moves a view in a straight line to an end point with an AnimatorSet. On each frame it passes the
 * view's current position to ParticleView.Utils.move in the view's parent. All timing calls and
 * control calls are forwarded to that delegate set, so this class behaves as one Animator.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.view.ParticleView;

public class TrailingMoveAnimator extends Animator {
	private static final int TRAILING_MOVE_DISTANCE = 20; // 尾巴拖动距离
	private static final int TRAILING_MOVE_DEGREE = 0; // 尾巴拖动角度
	private ParticleView.Utils particleViewUtils = new ParticleView.Utils();
	private AnimatorSet delegate;
	
	public TrailingMoveAnimator(View animView, float startX, float startY, float endX, float endY) {
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(animView, "x", startX, endX);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(animView, "y", startY, endY);
		// The parent is read once here, so the view must already be attached; later reparenting is
		// not seen.
		ViewGroup animParent = (ViewGroup) animView.getParent();
		delegate = new AnimatorSet();
		delegate.playTogether(animatorX, animatorY);
		// The listener is attached to x only because x and y update on the same frames, so one
		// callback per frame is enough.
		animatorX.addUpdateListener(animation -> {
			// delegate is read on each frame, so a duration set after construction is used. For
			// example, setDuration(400) passes 40. With no duration set, AnimatorSet reports -1,
			// and the value truncates to 0.
			particleViewUtils.move(animParent, animView.getX(), animView.getY(), TRAILING_MOVE_DISTANCE, TRAILING_MOVE_DEGREE, true, (int) (delegate.getDuration() * 0.1F));
		});
	}
	
	@Override
	public void cancel() {
		super.cancel();
		delegate.cancel();
	}
	
	@Override
	public void end() {
		super.end();
		delegate.end();
	}
	
	@Override
	public long getDuration() {
		return delegate.getDuration();
	}
	
	@Override
	public long getStartDelay() {
		return delegate.getStartDelay();
	}
	
	@Override
	public boolean isRunning() {
		return delegate.isRunning();
	}
	
	@Override
	public Animator setDuration(long duration) {
		delegate.setDuration(duration);
		return this;
	}
	
	@Override
	public void setInterpolator(TimeInterpolator value) {
		delegate.setInterpolator(value);
	}
	
	@Override
	public void setStartDelay(long startDelay) {
		delegate.setStartDelay(startDelay);
	}
	
	@Override
	public void start() {
		super.start();
		delegate.start();
	}
}
