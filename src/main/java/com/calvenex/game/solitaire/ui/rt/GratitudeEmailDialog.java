/*
 * A SubRtDialog screen that sets its texts, hides the close control and starts a feedback email as
 * soon as it is created. start launches it with FLAG_ACTIVITY_FORWARD_RESULT, so the RESULT_OK set
 * by the positive button reaches whichever activity was awaiting a result from the caller. The
 * negative button does nothing.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.util.FeedbackUtils;
import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;

public class GratitudeEmailDialog extends SubRtDialog {

	public static void start(Context context) {

		Intent intent = new Intent(context, GratitudeEmailDialog.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

		context.startActivity(intent);

	}

	@Override
	protected void onClickPositiveButton() {

		setResult(RESULT_OK);

		finish();

	}

	@Override
	protected void onClickNegativeButton() {

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// INVISIBLE keeps the close control's space in the layout but hides it.
		vgClose.setVisibility(View.INVISIBLE);

		tvTitle.setText(R.string.invite_rate_title_gratitude_email);

		tvMessage.setText(R.string.invite_rate_gratitude_email_message);

		tvPositive.setText(R.string.invite_rate_gratitude_email_positive);

		// Because this call is in onCreate, the email flow starts each time the activity is
		// created, including after the activity is recreated.
		FeedbackUtils.sendFeedbackEmail(this,

				getString(R.string.common_feedback_email),

				new String[]{getString(R.string.common_feedback_cc)},

				getString(R.string.common_feedback_email_title),

				getString(R.string.common_feedback_email_text, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Locale

						.getDefault().getCountry(), Locale.getDefault().getLanguage(), "4.27.2.20240911"));

	}

}
