/*
 * Shows the daily bonus list: a centered grid of bonus day cards, a close control and a bonus
 * button, all driven by the BonusViewModel shared with the host activity. After the layout is
 * inflated, onViewCreated sets up the grid. It then observes bonusItems, replacing the adapter's
 * list and redrawing every card, and copies each reward ad load result into viewModel.adResult.
 * Clicks go to clickHandler, which only informs the view model, except that close also finishes
 * the host activity.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.util.FontUtils;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;

public class BonusListFragment extends BaseFragment {
	// set as the icon's tag on highlighted bonus items
	private static final Object glowTag = new Object();

	private BonusViewModel viewModel;
	/**
	 * Created in onViewCreated before the bonusItems observer is registered, because that observer
	 * writes straight into adapter.items.
	 */
	private BonusItemAdapter adapter;

	@BindView(R.id.tvTitle)
	TextView tvTitle;

	@BindView(R.id.rvBonus)
	RecyclerView rvBonus;

	@BindView(R.id.vgClose)
	ViewGroup vgClose;

	/**
	 * Close notifies the view model first and then finishes the host activity. The bonus button
	 * only notifies the view model and leaves any screen change to it.
	 */
	@OnClick({R.id.vgClose, R.id.vgButton})
	void clickHandler(View view) {
		switch (view.getId()) {
			case R.id.vgClose:
				viewModel.onCloseClick();
				requireActivity().finish();
				break;
			case R.id.vgButton:
				viewModel.onBonusButtonClick();
				break;
		}
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bonus_list, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FontUtils.setTypeface(tvTitle, "font/erasbd.ttf");

		// FlexboxLayoutManager wraps cards into rows, and CENTER keeps a short last row centered
		// instead of left aligned.
		FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireContext());
		layoutManager.setJustifyContent(JustifyContent.CENTER);
		rvBonus.setLayoutManager(layoutManager);

		adapter = new BonusItemAdapter();
		rvBonus.setAdapter(adapter);

		// Scoped to the activity, so inside DailyBonusDialog this is the same instance the dialog
		// creates with ViewModelProviders.of(this) and shares with the other bonus screens.
		viewModel = ViewModelProviders.of(requireActivity()).get(BonusViewModel.class);

		// Observed with this fragment as owner, so results are copied only while the fragment is
		// started, and the observer is dropped when it is destroyed.
		RewardAdHelper.getInstance().observeLoaded().observe(this, result -> viewModel.adResult.setValue(result));

		// Each emission swaps in the whole list and rebinds every card, so a change to one item
		// redraws all of them.
		viewModel.bonusItems.observe(this, items -> {
			adapter.items = items;
			adapter.notifyDataSetChanged();
		});
	}

	/**
	 * Looks up each child view once, when the holder is made, so binding only has to set values.
	 */
	private static class BonusViewHolder extends RecyclerView.ViewHolder {
		final View glowView;
		final TextView titleView;
		final ImageView backgroundView;
		final ImageView iconView;
		final TextView bonusText;
		final TextView dayText;
		final ImageView maskView;

		private BonusViewHolder(@NonNull View itemView) {
			super(itemView);

			glowView = itemView.findViewById(R.id.ivGlow);
			titleView = itemView.findViewById(R.id.tvTitle);
			backgroundView = itemView.findViewById(R.id.ivBackground);
			iconView = itemView.findViewById(R.id.ivBonus);
			bonusText = itemView.findViewById(R.id.tvBonus);
			dayText = itemView.findViewById(R.id.tvDay);
			maskView = itemView.findViewById(R.id.ivMask);
		}

		/**
		 * Inflates with attachToRoot false because RecyclerView attaches item views itself.
		 */
		static BonusViewHolder create(LayoutInflater inflater, ViewGroup parent) {
			return new BonusViewHolder(inflater.inflate(R.layout.item_daily_bonus, parent, false));
		}
	}

	private class BonusItemAdapter extends RecyclerView.Adapter<BonusViewHolder> {
		/**
		 * Null until the first bonusItems emission. getItemCount treats null as empty, so the grid
		 * stays blank until data arrives.
		 */
		List<BonusViewModel.BonusItem> items;

		@Override public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		@NonNull @Override public BonusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
			return BonusViewHolder.create(LayoutInflater.from(viewGroup.getContext()), viewGroup);
		}

		@Override public void onBindViewHolder(@NonNull BonusViewHolder holder, int position) {
			BonusViewModel.BonusItem item = items.get(position);
			holder.dayText.setText(item.dayText());
			holder.iconView.setImageResource(item.iconRes());
			holder.bonusText.setText(item.bonusText());
			// A hidden mask is GONE and takes no space, while a hidden glow is INVISIBLE and keeps
			// its space in the card layout.
			holder.maskView.setVisibility(item.isMaskVisible() ? View.VISIBLE : View.GONE);
			holder.glowView.setVisibility(item.isGlowVisible() ? View.VISIBLE : View.INVISIBLE);
			holder.backgroundView.setImageResource(item.backgroundRes());

			// A null title hides the title view entirely, so such a card shows only its day, icon,
			// bonus text and background.
			String titleText = item.titleText();
			holder.titleView.setText(titleText);
			holder.titleView.setVisibility(titleText != null ? View.VISIBLE : View.GONE);

			if (item.isHighlighted()) {
				holder.iconView.setTag(BonusListFragment.glowTag);
			}
		}
	}
}
