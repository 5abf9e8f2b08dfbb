/*
 * Runs a star-rating dialog activity that plays a star animation over the rating view until the
 * user changes the stars. launch starts it for a result. The rate button reports RESULT_OK or 100
 * depending on the star count, while later and close report RESULT_CANCELED. The animation image
 * and the rating view take turns: updateStarState shows one and hides the other, and any star
 * change stops the animation. Back presses are ignored.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import kd.EventTracker;
import l8.EmailUtils;

public class UI2_RtDialog extends BaseDialog {

    @BindView(R.id.flContainer) ConstraintLayout mClRoot;
    @BindView(R.id.dialog) ConstraintLayout mDialog;
    @BindView(R.id.rateView) RtView rtView;
    @BindView(R.id.ivStarAnim) ImageView ivStarAnim;

    /**
     * Created in onCreate. It starts on the first layout and again on a rate tap with no stars,
     * and any star change stops it.
     */
    StarAnimDrawable starAnim;


    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UI2_RtDialog.class);
        safeStartActivityForResult(activity, intent, requestCode);
    }

    /**
     * Left empty without calling super, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    private void onStarChange(int starCount) {
        starAnim.stop();
    }

    /**
     * Driven by the drawable's state listener. While it runs, the animated image shows and rtView
     * is made fully transparent; when it stops, the reverse applies.
     */
    private void updateStarState(boolean isRun) {
        ivStarAnim.setVisibility(isRun ? View.VISIBLE : View.GONE);
        rtView.setAlpha(isRun ? 0 : 1);
    }

    @OnClick
    void clickHandle(View v) {
        switch (v.getId()) {
        case R.id.btn_rate:
            // RESULT_OK is set before submitRate, which may replace it with 100, or may leave the
            // dialog open without finishing.
            setResult(RESULT_OK);
            submitRate();
            break;

        case R.id.btn_later:
            setResult(RESULT_CANCELED);
            finish();
            break;

        case R.id.iv_close:
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }

    private void submitRate() {
        int currentStarCount = rtView.getRate();
        // With no stars chosen, the animation replays and the dialog stays open, though RESULT_OK
        // has already been set.
        if (currentStarCount == 0) {
            starAnim.start();
            return;
        }

        // For example, 3 stars gives result 100 and finishes. 5 stars keeps RESULT_OK, calls
        // EmailUtils.open and records onRated before finishing. Any count above 4 takes the second
        // branch.
        if (currentStarCount <= 4) {
            setResult(100);
        } else {
            EmailUtils.open(this);
            EventTracker.getInstance(this).onRated();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Constraints come from a parentless fresh inflation of the rate layout and go to the live
        // root and dialog containers, so the bound fields keep pointing at the live views.
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_rate, null);
        ConstraintSet set = new ConstraintSet();
        set.p(v);
        set.i(mClRoot);

        ConstraintLayout dialog = v.findViewById(R.id.dialog);
        ConstraintSet dialogSet = new ConstraintSet();
        dialogSet.p(dialog);
        dialogSet.i(mDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_rate);

        rtView.setOnStarChangeListener(this::onStarChange);
        starAnim = new StarAnimDrawable(this);
        starAnim.setAnimationStateListener(this::updateStarState);
        ivStarAnim.setImageDrawable(starAnim);
        // Starting waits for the first layout pass. The listener then removes itself, so later
        // layouts, such as after a configuration change, do not restart the animation.
        ivStarAnim.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
                starAnim.start();
                ivStarAnim.removeOnLayoutChangeListener(this);
            }
        });
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
