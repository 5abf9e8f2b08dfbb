/*
 * A dialog step for a store rating. onCreate sets the texts, reads the win total from RtUtil and
 * logs the show event. The positive button logs, calls FeedbackUtils.openGooglePlayRating, records
 * the step through RtUtil.logRt and closes the dialog; the negative button only logs. Every log
 * uses type "Normal" and stage "StageGoogle".
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.FeedbackUtils;
import com.talsaren.calvenex.solitaire.R;

import org.cydadex.library.hep.until.RtUtil;

public class InviteGooglePlayDialog extends SubRtDialog {

    /**
     * Set in onCreate, so it is filled before either click handler runs.
     */
    private int winCount;

    @Override
    protected void onClickNegativeButton() {

        Flurry42.logRt(winCount,"Normal", "StageGoogle", "Negative");

    }

    @Override
    protected void onClickPositiveButton() {

        Flurry42.logRt(winCount,"Normal", "StageGoogle", "Positive");

		FeedbackUtils.openGooglePlayRating(this);

		RtUtil.getInstance(this).logRt();

        finish();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        tvTitle.setText(R.string.invite_rate_title_gratitude_google_play);

        tvMessage.setText(R.string.invite_rate_google_message);

        tvPositive.setText(R.string.invite_rate_button_positive);

        RtUtil rtUtil = RtUtil.getInstance(this);

        winCount = rtUtil.getWinTotal();

		Flurry42.logRt(winCount,"Normal", "StageGoogle", "Show");

    }

}
