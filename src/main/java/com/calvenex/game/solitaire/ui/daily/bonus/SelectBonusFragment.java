/*
 * Lets the player take the daily bonus as it is or try to double it with a rewarded ad, under a
 * slowly spinning treasure light. Clicks on the two buttons go to the shared BonusViewModel, and
 * the fragment reacts to its events. enableButtons re-enables both buttons, and adRequest shows an
 * ad whose two callbacks call setDoubleBonus with true or false. treasureOpen switches the
 * treasure between its open and closed images.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.talsaren.calvenex.solitaire.R;

public class SelectBonusFragment extends BaseFragment {
	private BonusViewModel viewModel;

	@BindView(R.id.ivTreasureLightSmall)
	ImageView ivTreasureLightSmall;

	@BindView(R.id.ivTreasure)
	ImageView ivTreasure;

	@BindView(R.id.vgNegative)
	ViewGroup vgNegative;

	@BindView(R.id.vgPositive)
	ViewGroup vgPositive;

	@BindView(R.id.tvMessage)
	TextView tvMessage;

	private ObjectAnimator lightAnimator;
	private RewardAdHelper helper;

	@OnClick({R.id.vgNegative, R.id.vgPositive})
	void clickHandle(View view) {
		switch (view.getId()) {
			case R.id.vgNegative:
				viewModel.onNegativeClick();
				break;
			case R.id.vgPositive:
				viewModel.onPositiveClick();
				break;
		}
	}

	/**
	 * Observers are registered here, before the view exists. LiveData delivers only once the
	 * fragment is started, which is after onViewCreated, so vgPositive, vgNegative and ivTreasure
	 * are bound by the time the observers fire.
	 */
	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logged once per fragment instance, not on each view recreation.
		Flurry42.logDailyBonusSelect();

		viewModel = ViewModelProviders.of(requireActivity()).get(BonusViewModel.class);

		viewModel.enableButtons.observe(this, x -> {
			vgPositive.setEnabled(true);
			vgNegative.setEnabled(true);
		});

		helper = RewardAdHelper.getInstance();
		viewModel.adRequest.observe(this, event -> helper.show(RewardAdHelper.TYPE.NONE,
				() -> viewModel.setDoubleBonus(true),
				() -> viewModel.setDoubleBonus(false))
		);
		viewModel.treasureOpen.observe(this, open -> ivTreasure.setImageResource(open ? R.drawable.ic_victory_treasure_open : R.drawable.ic_victory_treasure_close));
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_select_bonus, container, false);
	}

	@Override public void onDestroyView() {
		// Stops the endless rotation so it does not keep running on a destroyed view.
		lightAnimator.cancel();
		super.onDestroyView();
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// One full turn every 10000 ms at constant speed, repeating until cancelled in
		// onDestroyView.
		lightAnimator = ObjectAnimator.ofFloat(ivTreasureLightSmall, View.ROTATION, 0, 360);
		lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
		lightAnimator.setInterpolator(new LinearInterpolator());
		lightAnimator.setDuration(10000);
		lightAnimator.start();

		String message = getString(R.string.daily_bonus_select_massage);
		SpannableString span = new SpannableString(message);
		ImageSpan icon_span = new ImageSpan(requireContext(), R.drawable.ic_daily_bonus_double);
		// The span replaces the message's last character with the double icon. For a 20 character
		// message, it covers index 19 up to 20.
		span.setSpan(icon_span, message.length() - 1, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvMessage.setText(span);
	}
}
