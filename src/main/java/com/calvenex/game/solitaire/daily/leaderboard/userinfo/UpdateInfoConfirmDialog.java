/*
 * Shows a confirmation screen with the chosen country flag and player name, and returns RESULT_OK
 * to its caller only when the positive view is tapped. startConfirmDialog packs the country code
 * and name into the "country" and "name" extras and starts the screen for a result through
 * launchForResult. onCreate reads the same keys back. The negative view finishes without setting a
 * result, so the caller gets Android's default canceled result.
 */
package com.calvenex.game.solitaire.daily.leaderboard.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import profile.UserProfileStore;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.util.ArrayUtils;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

public class UpdateInfoConfirmDialog extends BaseDialog {

	@BindView(R.id.iv_flag)
	ImageView mIvFlag;

	@BindView(R.id.tv_name) TextView mTvName;

	/**
	 * The requestCode comes back in the caller's onActivityResult. UpdateInfoDialog passes 100 and
	 * checks for that value.
	 */
	public static void startConfirmDialog(Activity context, int requestCode, String countryCode, String userName) {
		Intent intent = new Intent(context, UpdateInfoConfirmDialog.class);
		intent.putExtra("country", countryCode);
		intent.putExtra("name", userName);
		launchForResult(context, intent, requestCode);
	}

	@OnClick
	public void clickHandler(final View view) {
		switch (view.getId()) {
			case R.id.vgPositive:
				// setResult has to run before finish so that RESULT_OK reaches the caller.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.vgNegative:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui2_dialog_update_info_confirm);

		Intent intent = getIntent();
		String countryCode = intent.getStringExtra("country");
		String userName = intent.getStringExtra("name");

		// Only codes listed in COUNTRY_CODES get a drawable looked up by name, so a listed code
		// "xx" resolves "ui2_flag_leaderboard_xx". Any other code shows the generic flag.
		if (ArrayUtils.contains(UserProfileStore.COUNTRY_CODES, countryCode)) {
			int countryResId = getResources().getIdentifier("ui2_flag_leaderboard_" + countryCode, "drawable", getPackageName());
			mIvFlag.setImageResource(countryResId);
		} else {
			mIvFlag.setImageResource(R.drawable.ui2_flag_leaderboard_other);
		}
		mTvName.setText(userName);

	}

	// Logs the call, then starts the activity only when an intent is given.
	public static void launchForResult(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
