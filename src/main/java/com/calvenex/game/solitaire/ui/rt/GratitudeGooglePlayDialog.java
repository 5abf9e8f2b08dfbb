/*
 * Thank-you dialog shown around a store rating: on creation it hides the close control, fills in
 * its gratitude texts and calls FeedbackUtils.openGooglePlayRating; the positive button then
 * returns RESULT_OK and closes.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;
import android.view.View;

import com.calvenex.game.solitaire.util.FeedbackUtils;
import com.talsaren.calvenex.solitaire.R;

public class GratitudeGooglePlayDialog extends SubRtDialog {
    @Override
    protected void onClickPositiveButton() {
        // Set before finish so the result reaches the launching activity.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onClickNegativeButton() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // INVISIBLE keeps the control's layout space.
        vgClose.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.invite_rate_title_gratitude_google_play);
        tvMessage.setText(R.string.invite_rate_gratitude_google_play_message);
        tvPositive.setText(R.string.invite_rate_gratitude_google_play_positive);

        // Runs on every onCreate, after the texts are set.
        FeedbackUtils.openGooglePlayRating(this);
    }
}
