/*
 * An Animator subclass that does no timed animation itself. start asks the leonids ParticleSystem
 * to emit one score image from the anchor view over the root view, rising and fading. The setters
 * for duration, interpolator and start delay are ignored, and the getters report fixed values.
 * Because of this, it works as a fire-and-forget effect inside other animation code.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talsaren.calvenex.solitaire.R;
import com.plattysoft.leonids.ParticleSystem;

/**
 * 积分动画<br>
 * 完全独立的动画，不影响其它任何动画的执行
 */
public class ScoreAnimator extends Animator {
	private final static String TAG = "ScoreAnimator";
	/** 最大尺寸 */
	private static final float MAX_SCALE = 1.2F;
	/** 最小尺寸 */
	private static final float MIN_SCALE = 1.0F;
	/** 存活时间 */
	private static final long LIVE_TIME = 570L;
	/** 渐变消失时间 */
	private static final long FADE_OUT_TIME = 180L;
	/** 运动的最小速度 */
	private static final float MIN_SPEED = 0.065F;
	/** 运动的最大速度 */
	private static final float MAX_SPEED = 0.06F;
	/** 该动画执行的参照物 */
	private final View anchorView;
	/** 积分类型 */
	private final Score score;
	
	private ScoreAnimator(View anchorView, Score score) {
		this.anchorView = anchorView;
		this.score = score;
	}
	
	public static Animator create(View anchorView, Score score) {
		return new ScoreAnimator(anchorView, score);
	}
	
	/**
	 * The timing comes from the constants, so requested changes are only logged; this setter still
	 * returns this for chaining.
	 */
	@Override
	public Animator setDuration(long duration) {
		Log.w(TAG, "do not support set duration");
		return this;
	}
	
	@Override
	public void setInterpolator(TimeInterpolator value) {
		Log.w(TAG, "do not support set interpolator");
	}
	
	@Override
	public void setStartDelay(long startDelay) {
		Log.w(TAG, "do not support set start delay");
	}
	
	/**
	 * Registered Animator listeners get no callbacks from this method, and isRunning stays false.
	 */
	@Override
	public void start() {
		View rootView = anchorView.getRootView();
		if (!(rootView instanceof ViewGroup)) {
			// A root view that cannot hold children gets no effect, and the call fails silently.
			return;
		}
		Drawable drawable =
				anchorView.getResources().getDrawable(score.resId);
		// Allows at most one particle at a time, using the Score's drawable, which lives for 570
		// ms.
		ParticleSystem ps = new ParticleSystem((ViewGroup) rootView, 1, drawable, LIVE_TIME);
		ps.setFadeOut(FADE_OUT_TIME)
				.setScaleRange(MIN_SCALE, MAX_SCALE)
				.setSpeedModuleAndAngleRange(MIN_SPEED, MAX_SPEED, 270, 270)
				.oneShot(anchorView, 1, 0, 30);
	}
	
	@Override
	public long getDuration() {
		// Reports 750 ms (180 + 570), so callers that sequence by duration can wait out the
		// effect.
		return FADE_OUT_TIME + LIVE_TIME;
	}
	
	@Override
	public long getStartDelay() {
		return 0;
	}
	
	@Override
	public boolean isRunning() {
		return false;
	}
	
	public enum Score {
		FIVE(R.drawable.ic_game_score_5),
		TEN(R.drawable.ic_game_score_10);
		
		final int resId;
		
		Score(int res) {
			this.resId = res;
		}
	}
}
