/*
 * A dialog step that offers to send a feedback email and logs each stage through Flurry42.logRt,
 * using a win total and a type that onCreate reads before any button handler can run. The positive
 * button sends the email, records the feedback in RtUtil and closes the dialog; the negative
 * button only logs.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.FeedbackUtils;
import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;

import org.cydadex.library.hep.until.RtUtil;

public class InviteFeedbackDialog extends SubRtDialog {

    /**
     * The win total, copied once from RtUtil in onCreate and passed with each log.
     */
    private int winCount;

    private String typeString;

    @Override
    protected void onClickNegativeButton() {

        Flurry42.logRt(winCount,typeString, "StageFeedback", "Negative");

    }

    @Override
    protected void onClickPositiveButton() {

        Flurry42.logRt(winCount,typeString, "StageFeedback", "Positive");

        // The email body is formatted from the device brand, model, OS release, locale country and
        // language, plus a fixed build string.
        FeedbackUtils.sendFeedbackEmail(this,

				getString(R.string.common_feedback_email),

				new String[]{getString(R.string.common_feedback_cc)},

				getString(R.string.common_feedback_email_title),

				getString(R.string.common_feedback_email_text, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Locale
						.getDefault().getCountry(), Locale.getDefault().getLanguage(), "4.27.2.20240911"));

		// Records the feedback step in RtUtil after the email call and before the dialog closes.
		RtUtil.getInstance(this).logFeedback();
        finish();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        tvTitle.setText(R.string.invite_rate_title_email);

        tvMessage.setText(R.string.invite_rate_email_message);

        tvPositive.setText(R.string.invite_rate_button_positive);

        RtUtil rtUtil = RtUtil.getInstance(this);

        winCount = rtUtil.getWinTotal();

		if (rtUtil.getRatingType() == 1) {

			typeString = "Normal";

		}
		typeString = "Normal";

		Flurry42.logRt(winCount,typeString, "StageFeedback", "Show");

    }

}
