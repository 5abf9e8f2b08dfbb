/*
 * Runs a dialog activity that closes with one of three result codes, depending on which button is
 * tapped, and that can toggle an info popup without closing. Callers open it through launch, which
 * starts it for a result under their request code, so the chosen code comes back to that caller.
 * The enter and exit animators fade and scale mFlContainer together over 200 ms, and they also
 * animate the window dim when isDimAnimated allows it. On a configuration change, the constraints
 * are rebuilt from a fresh inflation of the same layout, and the popup's visibility is carried
 * over.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UI2_NoHintDialog extends BaseDialog {

    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;
    @BindView(R.id.dialog)
    ConstraintLayout mDialog;
    @BindView(R.id.tv_popup)
    TextView mTvPopup;

    /**
     * The intent names this class directly, and the request code is what lets the caller match the
     * result that comes back.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UI2_NoHintDialog.class);
        safeStartActivityForResult(activity, intent, requestCode);
    }

    /**
     * Every bound view routes here and is told apart by its id. Close, new game and magic set 100,
     * 101 and 102 respectively and then finish, so each tap returns one of those codes. The info
     * icon only flips tv_popup between VISIBLE and GONE and leaves the dialog open.
     */
    @OnClick
    public void clickHandler(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
            setResult(100);
            finish();
            break;

        case R.id.btn_new_game:
            setResult(101);
            finish();
            break;

        case R.id.btn_magic:
            setResult(102);
            finish();
            break;

        case R.id.iv_info:
            mTvPopup.setVisibility(mTvPopup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_no_hint);
    }

    @Override
    @Nullable
    protected Animator createEnterAnimator() {
        List<Animator> animators = new ArrayList<>();
        final Window window = getWindow();
        // The dim rises from whatever the window currently has to 0.75, for example from 0.3 to
        // 0.75, during the same 200 ms as the fade. This step is skipped when there is no window.
        if (isDimAnimated() && window != null) {
            float dimAmount = window.getAttributes().dimAmount;
            animators.add(ObjectAnimator.ofFloat(window, "dimAmount", dimAmount, 0.75f));
        }
        // All the animators start together, so the content fades in while it grows from 80% to
        // full size.
        animators.add(ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0, 1));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mFlContainer, View.SCALE_X, .8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mFlContainer, View.SCALE_Y, .8f, 1f);
        animators.add(scaleX);
        animators.add(scaleY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200);
        return set;
    }

    @Override
    @Nullable
    protected Animator createExitAnimator() {
        List<Animator> animators = new ArrayList<>();
        Window window = getWindow();
        // The dim fades to 0 only when dimExitMode is 1; in any other mode the exit leaves the
        // window dim as it is.
        if (isDimAnimated() && window != null && BaseDialog.dimExitMode == 1) {
            float dimAmount = window.getAttributes().dimAmount;
            animators.add(ObjectAnimator.ofFloat(window, "dimAmount", dimAmount, 0f));
        }
        animators.add(ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 1, 0));
        // With a single value, the scale animates from its current value down to 0.8, so a dialog
        // caught mid-enter shrinks from where it is instead of jumping.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mFlContainer, View.SCALE_X, .8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mFlContainer, View.SCALE_Y, .8f);
        animators.add(scaleX);
        animators.add(scaleY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200);
        return set;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This copy is inflated without a parent and serves only as a source of constraints, so
        // mClRoot and mDialog still point at the live views.
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_no_hint, null);
        ConstraintSet set = new ConstraintSet();
        set.p(v);
        set.i(mClRoot);

        ConstraintLayout dialog = v.findViewById(R.id.dialog);
        ConstraintSet dialogSet = new ConstraintSet();
        dialogSet.p(dialog);
        // The live popup's visibility, as toggled by the info icon, is passed with its id instead
        // of being taken from the fresh copy.
        dialogSet.V(R.id.tv_popup, mTvPopup.getVisibility());
        dialogSet.i(mDialog);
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
