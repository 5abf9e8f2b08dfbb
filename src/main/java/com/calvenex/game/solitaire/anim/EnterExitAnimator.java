/*
 * Builds slide-in and slide-out animators that move a view from, or past, one edge. They use the
 * view's size and its root view's size as read when the animator is created, so a view that has
 * not been laid out yet reports a size of 0.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class EnterExitAnimator {
	
	private EnterExitAnimator() {
	}
	
	/**
	 * Ends at the view's current x or y, so it needs a laid-out view. For example, TOP with a
	 * height of 200 and y of 500 animates y from -200 to 500.
	 */
	public static Animator createEnter(@NonNull View view, @NonNull Direction direction) {
		View rootView = view.getRootView();
		int rootViewWidth = rootView.getWidth();
		int rootViewHeight = rootView.getHeight();
		int width = view.getWidth();
		int height = view.getHeight();
		float x = view.getX();
		float y = view.getY();
		switch (direction) {
			case TOP:
				return ObjectAnimator.ofFloat(view, "y",
						-height, y);
			case BOTTOM:
				return ObjectAnimator.ofFloat(view, "y",
						rootViewHeight, y);
			case LEFT:
				return ObjectAnimator.ofFloat(view, "x",
						-width, x);
			case RIGHT:
				return ObjectAnimator.ofFloat(view, "x",
						rootViewWidth, x);
		}
		// Reached only if Direction gains a value without a matching case; a null direction throws
		// NullPointerException at the switch instead.
		throw new IllegalArgumentException("unknown direction: " + direction);
	}
	
	/**
	 * Gives only an end value, so the animation starts from the property's value when it starts.
	 * For example, RIGHT moves x to the root view's width.
	 */
	public static Animator createExit(@NonNull View view, @NonNull Direction direction) {
		View rootView = view.getRootView();
		int rootViewWidth = rootView.getWidth();
		int rootViewHeight = rootView.getHeight();
		int width = view.getWidth();
		int height = view.getHeight();
		switch (direction) {
			case TOP:
				return ObjectAnimator.ofFloat(view, "y", -height);
			case BOTTOM:
				return ObjectAnimator.ofFloat(view, "y", rootViewHeight);
			case LEFT:
				return ObjectAnimator.ofFloat(view, "x", -width);
			case RIGHT:
				return ObjectAnimator.ofFloat(view, "x", rootViewWidth);
		}
		throw new IllegalArgumentException("unknown direction: " + direction);
	}
	
	public enum Direction {
		TOP, BOTTOM, LEFT, RIGHT
	}
}
