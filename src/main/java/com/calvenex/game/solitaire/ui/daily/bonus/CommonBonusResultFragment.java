/*
 * Shows the outcome of a common bonus: it reads a CommonResult from the shared BonusViewModel to
 * set the big and small icons, the count and the double badge, while a light image spins behind
 * them. Two seconds after the view is created, it calls viewModel.onResultDone on the main thread.
 * onDestroyView cancels that pending call and stops the spin, so leaving early neither reports the
 * result nor leaves the animator running.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.util.FontUtils;
import com.talsaren.calvenex.solitaire.R;

public class CommonBonusResultFragment extends BaseFragment {
	/**
	 * One static main-looper Handler serves every instance. Removal is by runnable, so each
	 * instance cancels only its own pending call.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private BonusViewModel viewModel;

	/**
	 * Reads viewModel when it runs rather than when it is created, so it must be posted only after
	 * onViewCreated has assigned viewModel.
	 */
	private final Runnable resultDoneRunnable = () -> viewModel.onResultDone();

	private ObjectAnimator animator;

	@BindView(R.id.tvTitle)
	TextView tvTitle;

	@BindView(R.id.ivLight)
	ImageView ivLight;

	@BindView(R.id.ivBonusBig)
	ImageView ivBonusBig;

	@BindView(R.id.ivBonusSmall)
	ImageView ivBonusSmall;

	@BindView(R.id.tvBonusCount)
	TextView tvBonusCount;

	@BindView(R.id.ivDouble)
	ImageView ivDouble;

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bonus_result, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FontUtils.setTypeface(tvTitle, "font/erasbd.ttf");

		viewModel = ViewModelProviders.of(requireActivity()).get(BonusViewModel.class);
		// DailyBonusDialog shows this screen for any result that is not a VictoryResult, and
		// anything here other than a CommonResult throws.
		viewModel.resultLiveData.observe(this, vo -> {
			if (vo instanceof BonusViewModel.CommonResult) {
				ivBonusBig.setImageResource(((BonusViewModel.CommonResult) vo).bigIconRes());
				ivBonusSmall.setImageResource(((BonusViewModel.CommonResult) vo).smallIconRes());
				// String.valueOf is needed because setText(int) would treat the count as a string
				// resource ID.
				tvBonusCount.setText(String.valueOf(((BonusViewModel.CommonResult) vo).bonusCount()));
				ivDouble.setVisibility(((BonusViewModel.CommonResult) vo).isDouble() ? View.VISIBLE : View.GONE);
			} else {
				throw new RuntimeException("vo must instanceof CommonResultVO");
			}
		});

		// The 2000 ms countdown starts at view creation, regardless of when the result arrives.
		handler.postDelayed(resultDoneRunnable, 2000);

		// Pivot is the bottom centre, recomputed after each layout because width and height are 0
		// beforehand. For example, a 201 by 300 view pivots at (100, 300) through integer
		// division.
		ivLight.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			ivLight.setPivotX(ivLight.getWidth() / 2);
			ivLight.setPivotY(ivLight.getHeight());
		});

		animator = ObjectAnimator.ofFloat(ivLight, View.ROTATION, 0, 360);
		// INFINITE repeats forever. Together with the linear interpolator and 10000 ms, this gives one
		// full turn every 10 s at constant speed.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(10000);
		animator.start();
	}

	@Override public void onDestroyView() {
		handler.removeCallbacks(resultDoneRunnable);
		if (animator != null) {
			animator.cancel();
		}
		super.onDestroyView();
	}
}
