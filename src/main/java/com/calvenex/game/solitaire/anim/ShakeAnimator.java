/*
 * Builds a single ObjectAnimator that pulses a view's scale and rocks its rotation back and forth.
 * All three properties are keyframed over the same fraction of the animation's duration.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 颤抖动画
 */
public class ShakeAnimator {
	private ShakeAnimator() {
	}
	
	/**
	 * 生成抖动动画<br>
	 * 通过{@link ObjectAnimator}执行动画<br>
	 * 最终效果为宽高扩宽{@code scaleFirst}，然后紧缩{@code scaleSecond}<br>
	 * 再恢复原宽高。抖动幅度为{@code rotationAmplitude}
	 */
	public static Animator create(View target, float scaleFirst, float scaleSecond, float rotationAmplitude) {
		// Scale reaches scaleFirst a quarter of the way through, drops to scaleSecond by half,
		// holds it until three quarters, then returns to 1. The Y keyframes below are identical,
		// so the view keeps its aspect ratio.
		PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.25f, scaleFirst), Keyframe.ofFloat(0.5f, scaleSecond),
				Keyframe.ofFloat(.75f, scaleSecond),
				Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.25f, scaleFirst), Keyframe.ofFloat(0.5f, scaleSecond),
				Keyframe.ofFloat(.75f, scaleSecond),
				Keyframe.ofFloat(1f, 1f));
		// The angle flips sign every tenth of the run, giving nine swings, and it starts and ends
		// at 0. For example, an amplitude of 5 gives -5 degrees at 0.1 and +5 degrees at 0.2.
		PropertyValuesHolder propertyRot = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -rotationAmplitude),
				Keyframe.ofFloat(.2f, rotationAmplitude),
				Keyframe.ofFloat(.3f, -rotationAmplitude),
				Keyframe.ofFloat(.4f, rotationAmplitude),
				Keyframe.ofFloat(.5f, -rotationAmplitude),
				Keyframe.ofFloat(.6f, rotationAmplitude),
				Keyframe.ofFloat(.7f, -rotationAmplitude),
				Keyframe.ofFloat(.8f, rotationAmplitude),
				Keyframe.ofFloat(.9f, -rotationAmplitude),
				Keyframe.ofFloat(1f, 0f));
		// No duration is set, so the ObjectAnimator default applies unless the caller sets one.
		return ObjectAnimator.ofPropertyValuesHolder(target, propertyScaleX, propertyScaleY, propertyRot);
	}
}
