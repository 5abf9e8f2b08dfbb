/*
 * An activity dialog that collects a star value from RtView and routes to the next step. onCreate
 * closes the dialog at once when the type extra is missing or 0. Otherwise it logs a show event,
 * starts the RtDrawable animation after ivStarAnim's first layout, and pulses the vLight halo
 * until onDestroy cancels it. On submit, zero stars replays the animation; up to STAR_THRESHOLD
 * opens InviteFeedbackDialog; above it, type 1 opens InviteGooglePlayDialog. The next dialog
 * receives the forwarded result.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.FontUtils;
import com.talsaren.calvenex.solitaire.R;

import org.cydadex.library.hep.until.RtUtil;

public class RtDialog extends BaseDialog {

	/**
	 * Launched without a request code, so no result is delivered to the caller.
	 */
	public static void start(Activity activity, int type) {

		Intent intent = new Intent(activity, RtDialog.class);

		intent.putExtra(EXTRA_TYPE, type);

		activity.startActivity(intent);

	}

	/**
	 * This works together with FLAG_ACTIVITY_FORWARD_RESULT in submit, so the next dialog's
	 * setResult reaches the activity that passed requestCode.
	 */
	public static void start(Activity activity, int type, int requestCode) {

		Intent intent = new Intent(activity, RtDialog.class);

		intent.putExtra(EXTRA_TYPE, type);

		activity.startActivityForResult(intent, requestCode);

	}

	private static final String EXTRA_TYPE = "type";

	/**
	 * Ratings of 1 to 4 go to feedback, and anything higher goes to the store step; 4 opens
	 * InviteFeedbackDialog, and 5 with type 1 opens InviteGooglePlayDialog.
	 */
	private static final int STAR_THRESHOLD = 4;

	@BindView(R.id.rateView)
	RtView rtView;

	@BindView(R.id.ivStarAnim)
	ImageView ivStarAnim;

	@BindView(R.id.tvTitle)
	TextView tvTitle;

	@BindView(R.id.vgSubmit)
	ViewGroup vgSubmit;

	@BindView(R.id.vLight)
	View vLight;

	/**
	 * Assigned in onCreate after the star listener is set; the listener uses it only when the star
	 * value changes.
	 */
	RtDrawable rtDrawable;

	private int type;

	private int winTotal;

	private String typeString;


	/**
	 * This override is empty, so the back key does not close the dialog; vgClose is how the user
	 * cancels.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_rate);

		FontUtils.setTypeface(tvTitle, "font/erasbd.ttf");

		type = getIntent().getIntExtra(EXTRA_TYPE, 0);

		// 0 is the getIntExtra default, so a launch without the extra closes immediately, and
		// return skips all of the view setup below.
		if (type == 0) {

			finish();

			return;

		}

		// Choosing a star stops the drawable animation and shows the halo.
		rtView.setOnStarChangeListener((rating) -> {

			rtDrawable.stop();

			vLight.setVisibility(View.VISIBLE);

		});

		RtUtil rtUtil = RtUtil.getInstance(this);

		winTotal = rtUtil.getWinTotal();

		if (type == 1) {

			typeString = "Normal";

		}
		typeString = "Normal";

		Flurry42.logRt(winTotal,typeString, "StageMark", "Show");

		rtDrawable = new RtDrawable(this);

		// While the drawable plays, RtView is hidden with alpha 0 and the animated image is shown;
		// when show is false, the two swap back.
		rtDrawable.setListener((show) -> {

			ivStarAnim.setVisibility(show ? View.VISIBLE : View.GONE);

			rtView.setAlpha(show ? 0 : 1);

		});

		ivStarAnim.setImageDrawable(rtDrawable);

		// Starting on the first layout change and then removing the listener makes the animation
		// start once, when ivStarAnim has a size.
		ivStarAnim.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
					oldRight, int oldBottom) {

				rtDrawable.start();

				ivStarAnim.removeOnLayoutChangeListener(this);

			}

		});

		vLight.setVisibility(View.INVISIBLE);

		// The halo fades from 0 to 1 over 500 ms and back again, repeating forever until onDestroy
		// cancels it.
		mLightAnim = ObjectAnimator.ofFloat(vLight, View.ALPHA, 0, 1);

		mLightAnim.setDuration(DURATION_ANIMATE_HALO);

		mLightAnim.setRepeatCount(ValueAnimator.INFINITE);

		mLightAnim.setRepeatMode(ValueAnimator.REVERSE);

		mLightAnim.start();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// This check covers the type 0 path, where onCreate returned before mLightAnim was
		// created.
		if (mLightAnim != null) {

			mLightAnim.cancel();

			mLightAnim = null;

		}

	}

	/**
	 * Taps on flContainer reach this method but match no case, so they do nothing.
	 */
	@OnClick({R.id.vgClose, R.id.vgSubmit, R.id.flContainer})
	void clickHandle(View view) {

		switch (view.getId()) {

			case R.id.vgClose:

				setResult(RESULT_CANCELED);

				Flurry42.logRt(winTotal,typeString, "StageMark", "Negative");

				finish();

				break;

			case R.id.vgSubmit:

				// If submit forwards to another dialog, the caller gets that dialog's result
				// instead; with zero stars, the dialog stays open with RESULT_OK pending.
				setResult(RESULT_OK);

				submit();

				break;

		}

	}

	private ObjectAnimator mLightAnim;

	private static final long DURATION_ANIMATE_HALO = 500;

	private void submit() {

		int rate = rtView.getRate();

		// With zero stars, the animation replays and the dialog stays open.
		if (rate == 0) {

			rtDrawable.start();

			return;

		}

		Flurry42.logRt(winTotal,typeString, "StageMark", "Positive");

		Intent intent = null;

		if (rate <= STAR_THRESHOLD) {

			intent = new Intent(this, InviteFeedbackDialog.class);

		} else if (type == 1) {

			intent = new Intent(this, InviteGooglePlayDialog.class);

		} else {

			// This throw is reached by any type other than 1 with a rating above 4.
			throw new RuntimeException("unknown type: " + type);

		}

		// Hands this activity's result target to the next dialog so that its result reaches the
		// caller; finish then removes this dialog.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

		startActivity(intent);

		finish();

	}

}
