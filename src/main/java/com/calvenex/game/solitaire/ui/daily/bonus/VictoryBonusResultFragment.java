/*
 * Shows the outcome of a victory bonus. It reads a VictoryResult from the shared BonusViewModel,
 * formats its percent and minutes into the message and picks an icon by percent. The done button
 * calls viewModel.onResultDone. There is no timer, so the screen stays until tapped.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.talsaren.calvenex.solitaire.R;

public class VictoryBonusResultFragment extends BaseFragment {
	private BonusViewModel viewModel;

	@BindView(R.id.ivIcon)
	ImageView ivIcon;

	@BindView(R.id.tvMessage)
	TextView tvMessage;

	@OnClick({R.id.vgDone})
	void clickHandle(View view) {
		if (view.getId() == R.id.vgDone) {
			viewModel.onResultDone();
		}
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_victory_bonus_result, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewModel = ViewModelProviders.of(requireActivity()).get(BonusViewModel.class);
		// Only a VictoryResult is accepted, matching how DailyBonusDialog chooses this screen.
		viewModel.resultLiveData.observe(this, vo -> {
			if (!(vo instanceof BonusViewModel.VictoryResult)) {
				throw new RuntimeException("vo must instanceof VictoryResultVO");
			}

			int percent = ((BonusViewModel.VictoryResult) vo).percent();
			int minutes = ((BonusViewModel.VictoryResult) vo).minutes();
			// Formatted with percent then minutes, for example 200 and 30.
			String message = getString(R.string.daily_bonus_victory_result_message, percent, minutes);
			tvMessage.setText(message);
			int icon_res;
			// Only 100 and 200 have icons; any other percent, such as 150, throws.
			switch (percent) {
				case 100:
					icon_res = R.drawable.ic_daily_bonus_victory_1;
					break;
				case 200:
					icon_res = R.drawable.ic_daily_bonus_victory_2;
					break;
				default:
					throw new RuntimeException("unknown percent: " + percent);
			}
			ivIcon.setImageResource(icon_res);
		});
	}
}
