/*
 * Lets the player edit their leaderboard name and pick a country from a three-column grid of
 * flags, then saves both to UserProfileStore. onCreate runs initData before setupViews because the
 * adapter and the initial scroll depend on countries and selectedCountry. On a first-time run,
 * confirm saves at once. Otherwise it opens UpdateInfoConfirmDialog with request code 100, and
 * onActivityResult saves and calls markInfoUpdated only on RESULT_OK. The adapter reads and writes
 * the dialog's selectedCountry field directly.
 */
package com.calvenex.game.solitaire.daily.leaderboard.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import profile.CountryClickHandler;
import profile.UserProfileStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.ArrayUtils;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import base.GridSpacingDecoration;
import com.calvenex.game.solitaire.util.OrientationUtil;
import com.calvenex.game.solitaire.util.DimensionUtils;

public class UpdateInfoDialog extends BaseDialog {

	@BindView(R.id.dialog)
	ConstraintLayout mClDialog;

	@BindView(R.id.et_name)
	EditText mEtName;

	@BindView(R.id.rv_country)
	RecyclerView mRvCountry;

	private List<String> countries;
	private String       selectedCountry;
	/**
	 * Comes from the "first" extra and decides whether confirm saves directly or asks for
	 * confirmation first.
	 */
	private boolean      firstTime;

	private CountryAdapter adapter;

	private void initData() {
		Intent intent = getIntent();
		firstTime = intent.getBooleanExtra("first", false);

		countries = new ArrayList<>();
		String[] defaultCountries = UserProfileStore.COUNTRY_CODES;

		String localCountryCode = UserProfileStore.getInstance(this).getCountry();

		// A stored code that is not one of the defaults is put at the front of the list, where it
		// shows the generic flag.
		if (!ArrayUtils.contains(defaultCountries, localCountryCode)) {
			countries.add(localCountryCode);
		}

		for (int i = 0; i < defaultCountries.length; i++) {
			countries.add(defaultCountries[i]);
		}

		// The stored code is in the list, either as a default or added above, so at least one
		// entry matches it. If several match ignoring case, the last one wins.
		for (String item : countries) {
			if (item.equalsIgnoreCase(localCountryCode)) {
				selectedCountry = item;
			}
		}
	}

	private void setupViews() {
		updateDialogHeight();

		String userName = UserProfileStore.getInstance(this).getName();
		mEtName.setText(userName);

		adapter = new CountryAdapter(countries);
		adapter.setListener(new CountryClickHandler(this));
		mRvCountry.setAdapter(adapter);
		// The span count of 3 must match the 3 given to GridSpacingDecoration, or the spacing will
		// not line up with the columns.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		mRvCountry.setLayoutManager(gridLayoutManager);
		int padding = DimensionUtils.spToPix(this, R.dimen.dp_10);
		GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(3, padding, true);
		mRvCountry.addItemDecoration(spacingDecoration);
		// Posting the scroll delays it until after the RecyclerView has laid out its items.
		mRvCountry.post(new Runnable() {
			@Override
			public void run() {
				mRvCountry.scrollToPosition(countries.indexOf(selectedCountry));
			}
		});
	}

	public static void startDialog(Activity context, int requestCode, boolean firstTime) {
		Intent intent = new Intent(context, UpdateInfoDialog.class);
		intent.putExtra("first", firstTime);
		launchForResult(context, intent, requestCode);
	}

	private void updateDialogHeight() {
		boolean isPortrait = OrientationUtil.isPort(this);
		ViewGroup.LayoutParams lp = mClDialog.getLayoutParams();
		// Portrait uses the dp_500 resource and landscape uses dp_333. onConfigurationChanged
		// reruns this method when the screen rotates.
		lp.height = DimensionUtils.spToPix(this, isPortrait ? R.dimen.dp_500 : R.dimen.dp_333);
		mClDialog.setLayoutParams(lp);
	}

	@OnClick
	public void clickHandler(final View view) {
		switch (view.getId()) {
			case R.id.vgClose:
				finish();
				break;
			case R.id.btn_confirm:
				// A first-time save skips the confirmation screen and returns RESULT_OK straight
				// away.
				if (firstTime) {
					UserProfileStore.getInstance(this).setName(mEtName.getText().toString(), firstTime);
					UserProfileStore.getInstance(this).setCountry(selectedCountry);
					setResult(RESULT_OK);
					finish();
				} else {
					// The 100 here must match the requestCode checked in onActivityResult.
					UpdateInfoConfirmDialog.startConfirmDialog(this, 100, selectedCountry, mEtName.getText().toString());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// The name is read from the EditText when the result arrives, so whatever the
				// field holds at that moment is what gets saved.
				UserProfileStore.getInstance(this).setName(mEtName.getText().toString(), firstTime);
				UserProfileStore.getInstance(this).setCountry(selectedCountry);
				UserProfileStore.getInstance(this).markInfoUpdated();
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateDialogHeight();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui2_dialog_update_info);

		initData();
		setupViews();
	}

	// Logs the call, then starts the activity only when an intent is given.
	public static void launchForResult(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public interface OnCountryClickListener {
	}

	class CountryAdapter extends RecyclerView.Adapter<SelectCountryViewHolder> {

		private List<String>          items;
		private OnCountryClickListener listener;
		/**
		 * -1 means no cell is selected. The constructor replaces it with the index of
		 * selectedCountry.
		 */
		private int                   selectedPosition = -1;

		public CountryAdapter(List<String> items) {
			this.items = items;
			// This reads the outer selectedCountry, so initData must have run before the adapter
			// is built.
			selectedPosition = items.indexOf(selectedCountry);
		}

		@NonNull
		@Override
		public SelectCountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_select_country, parent, false);
			return new SelectCountryViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull final SelectCountryViewHolder holder, final int i) {

			// The check mark is decided by comparing the code with the shared selectedCountry, not
			// by selectedPosition.
			holder.bind(items.get(i), items.get(i).equals(selectedCountry));

			// The tap handler captures the bind-time position i and redraws only the old and new
			// cells. For example, if position 2 is selected and position 5 is tapped, cells 2 and
			// 5 are refreshed and the mark moves to 5.
			holder.itemView.setOnClickListener(view -> {
				selectedCountry = items.get(i);
				if (selectedPosition != i) {
					int oldPosition = selectedPosition;
					selectedPosition = i;
					notifyItemChanged(oldPosition);
					notifyItemChanged(i);
				}
			});

		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		public void setListener(final OnCountryClickListener listener) {
			this.listener = listener;
		}
	}

	class SelectCountryViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_country)
		ImageView mIvCountry;

		@BindView(R.id.iv_selected)
		ImageView mIvSelected;

		public void bind(String countryCode, boolean isSelected) {
			// This uses the same lookup as the confirmation dialog: listed codes get a flag by
			// name, and any other code gets the generic flag.
			if (ArrayUtils.contains(UserProfileStore.COUNTRY_CODES, countryCode)) {
				int countryResId = itemView.getContext().getResources().getIdentifier("ui2_flag_leaderboard_" + countryCode, "drawable", itemView.getContext().getPackageName());
				mIvCountry.setImageResource(countryResId);
			} else {
				mIvCountry.setImageResource(R.drawable.ui2_flag_leaderboard_other);
			}

			if (isSelected) {
				mIvSelected.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the mark's space in the layout, so the cell does not shift when
				// the selection changes.
				mIvSelected.setVisibility(View.INVISIBLE);
			}
		}

		public SelectCountryViewHolder(final View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}
}
