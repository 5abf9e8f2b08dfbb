/*
 * A base view for a magic count badge: subclasses supply the layout, and this class flies coin
 * images from a source view into the badge icon, raising the shown count by one as each coin
 * lands. animateAddMagic first runs calculateLocation, which fills the shared location arrays that
 * createAnimator then reads, so the two must run in that order. Each coin is a freshly inflated
 * ImageView that is added to the root view for its flight and removed when the flight ends. The
 * count is a nullable Integer, and its text is capped at a fixed maximum.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.anim.BezierAnimator;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class MagicCountView extends FrameLayout {

	public MagicCountView(@NonNull Context context) {

		super(context);

		init();

	}

	public MagicCountView(@NonNull Context context, @Nullable AttributeSet attrs) {

		super(context, attrs);

		init();

	}

	public MagicCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);

		init();

	}

	@TargetApi(21)
	public MagicCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);

		init();

	}

	/**
	 * This is the start offset for each coin: coin i starts i*50 ms after the set starts, so three
	 * coins begin at 0, 50 and 100 ms.
	 */
	private static final long DELAY_MAGIC_MOVE_FACTOR = 50;

	private static final long DURATION_MAGIC_MOVE = 750;

	/**
	 * Any count at or above this value shows TXT_MAX_COUNT instead of the number, so both 99 and
	 * 150 display the same capped text.
	 */
	private static final int MAX_DISPLAY_COUNT = 99;

	private static final int PER_COIN_NUM = 1;// 转换几分为一个金币

	private static final String TXT_MAX_COUNT = String.format(Locale.getDefault(), "%d+", MAX_DISPLAY_COUNT);

	private static final Interpolator INTERPOLATOR_MAGIC_MOVE = new AccelerateDecelerateInterpolator();

	/**
	 * Holds the window coordinates of ivMagicCount, which are the end point of every coin flight;
	 * calculateLocation fills it.
	 */
	private int[] locationMagic = new int[2];

	/**
	 * Holds the start point for coins in window coordinates; it is reused and overwritten on each
	 * animateAddMagic call.
	 */
	private int[] location = new int[2];

	private TextView tvMagicCount;

	private ImageView ivMagicCount;

	/**
	 * A null value means no number is shown, because setMagicCount then sets null text.
	 */
	private Integer coinCount;

	private void calculateLocation(View fromView) {

		ivMagicCount.getLocationInWindow(locationMagic);

		fromView.getLocationInWindow(location);

		int viewWidth = fromView.getWidth();

		int viewHeight = fromView.getHeight();

		int animationWidth = ivMagicCount.getWidth();

		int animationHeight = ivMagicCount.getHeight();

		// Shifts the start point from fromView's top-left corner so that an icon of ivMagicCount's
		// size sits centred on fromView; for example, a 200 px wide view and a 40 px icon add 100
		// - 20 = 80 px.
		location[0] += viewWidth / 2 - animationWidth / 2;

		location[1] += viewHeight / 2 - animationHeight / 2;

	}

	private Animator createAnimator(float fromX, float fromY, int index) {

		final ImageView coinView = inflaterCoin();

		// The coordinates of ivMagicCount are read now as primitives, so they come from the latest
		// calculateLocation call.
		Animator animator = BezierAnimator.create(coinView, fromX, fromY, locationMagic[0], locationMagic[1], BezierAnimator.Type.CONVEX);

		final ViewGroup rootView = (ViewGroup) getRootView();

		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

				// Attaches the coin to the root view and places it at the start point before the
				// path moves it.
				rootView.addView(coinView);

				coinView.setX(fromX);

				coinView.setY(fromY);

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Reads the current count as each coin lands, so N coins raise it by N, one step
				// at a time; a null count becomes 1.
				Integer coinCount = getMagicCount();

				coinCount = coinCount == null ? 1 : coinCount + 1;

				setMagicCount(coinCount);

				rootView.removeView(coinView);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

		});

		animator.setDuration(DURATION_MAGIC_MOVE);

		animator.setStartDelay(DELAY_MAGIC_MOVE_FACTOR * index);

		animator.setInterpolator(INTERPOLATOR_MAGIC_MOVE);

		return animator;
	}

	private ImageView inflaterCoin() {

		// With attachToRoot set to false, this view is used only for layout params; the coin is
		// attached to the root view later, in onAnimationStart.
		return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_magic, this, false);

	}

	private void init() {

		// Every constructor calls this, so the subclass layout must provide both ids that are
		// looked up below.
		inflateView(LayoutInflater.from(getContext()));

		tvMagicCount = findViewById(R.id.tvMagicCount);

		ivMagicCount = findViewById(R.id.ivMagicCount);

	}

	/**
	 * Call this only after layout, because calculateLocation reads widths and window positions
	 * that are still zero before the views are measured.
	 */
	public void animateAddMagic(View fromView, int score, final CoinCountView.OnAnimationEndListener animationEndListener) {

		calculateLocation(fromView);

		// Math.max turns a negative score into zero coins; with PER_COIN_NUM set to 1, a score of
		// 5 gives 5 coins and raises the count by 5.
		int coinNum = Math.max(0, score / PER_COIN_NUM);

		List<Animator> animatorList = new ArrayList<>(coinNum);

		for (int i = 0; i < coinNum; i++) {

			Animator animator = createAnimator(location[0], location[1], i);

			animatorList.add(animator);

		}

		AnimatorSet coinAnimSet = new AnimatorSet();

		// All coins start together, so the staggering comes only from each animator's own start
		// delay.
		coinAnimSet.playTogether(animatorList);

		if (animationEndListener != null) {

			// This fires once the whole set ends, after the last coin lands; for 3 coins that is
			// 100 + 750 = 850 ms after start.
			coinAnimSet.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {

					animationEndListener.onAnimatorEnd();

				}

			});

		}

		coinAnimSet.start();

	}

	public Integer getMagicCount() {

		return coinCount;

	}

	public abstract void inflateView(LayoutInflater inflater);

	public void setMagicCount(Integer coinCount) {

		this.coinCount = coinCount;

		// Null clears the text, 99 or more shows TXT_MAX_COUNT, and anything else shows the number
		// itself, so 42 shows "42".
		String displayTxt = coinCount == null ? null : coinCount >= MAX_DISPLAY_COUNT ? TXT_MAX_COUNT : String.valueOf(coinCount);

		tvMagicCount.setText(displayTxt);

	}

	public interface OnAnimationEndListener {

		void onAnimatorEnd();

	}

}
