/*
 * Hosts the daily bonus flow, swapping the content between the bonus list, the selection screen
 * and a result screen. It creates the BonusViewModel the fragments share. Each stateLiveData
 * change replaces whatever fragment fills android.R.id.content, finishEvent closes the screen, and
 * back presses are ignored, so only the view model can end the flow.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.calvenex.game.solitaire.ui.common.BaseDialog;

public class DailyBonusDialog extends BaseDialog {
	private BonusViewModel viewModel;

	/**
	 * Requires resultLiveData to be set before the state turns RESULT. A VictoryResult gets the
	 * victory screen, and any other result gets the common one.
	 */
	@NonNull private Fragment createResultFragment() {
		BonusViewModel.ResultVo resultVo = viewModel.resultLiveData.getValue();
		if (resultVo == null) {
			throw new NullPointerException("result vo == null");
		}
		if (resultVo instanceof BonusViewModel.VictoryResult) {
			return new VictoryBonusResultFragment();
		}
		return new CommonBonusResultFragment();
	}

	@CheckResult
	@NonNull private Fragment createFragment(BonusViewModel.BonusState state) {
		switch (state) {
			case BONUS_LIST:
				return new BonusListFragment();
			case SELECT:
				return new SelectBonusFragment();
			case RESULT:
				return createResultFragment();
		}
		throw new RuntimeException("unknown state: " + state);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = ViewModelProviders.of(this).get(BonusViewModel.class);

		viewModel.stateLiveData.observe(this, state -> {
			// A null state is skipped, so the current fragment stays on screen.
			if (state == null) {
				return;
			}

			FragmentManager manager = getSupportFragmentManager();
			Fragment fragment = createFragment(state);
			FragmentTransaction transaction = manager.beginTransaction();
			// replace removes the previous screen without adding a back stack entry.
			transaction.replace(android.R.id.content, fragment);
			transaction.commit();
		});

		viewModel.finishEvent.observe(this, x -> finish());
	}

	@Override public void onBackPressed() {
		//ignore
	}
}
