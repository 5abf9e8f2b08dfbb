/*
 * Connects the daily challenge dialog's fields to views in its layout and sends clicks on four
 * views (left arrow, right arrow, start button and close area) to the dialog's single
 * onViewClicked handler through debouncing listeners. The constructor does all lookups and
 * listener setup, and unbind later undoes them. Unbind clears every bound field, detaches the four
 * listeners and then hands off to the base binding. Calling unbind twice throws.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.CrownAnimView;
import com.calvenex.game.solitaire.view.ShineImageView;
import com.talsaren.calvenex.solitaire.R;

public class DailyChallengeDialog_ViewBinding extends BaseDialog_ViewBinding {
  private DailyChallengeDialog target;

  private View arrowLeftView;

  private View arrowRightView;

  private View startChallengeView;

  private View closeView;

  @UiThread
  public DailyChallengeDialog_ViewBinding(DailyChallengeDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyChallengeDialog_ViewBinding(final DailyChallengeDialog target, View source) {
    // The base class binds its own shared dialog views first, before the fields that belong to
    // this dialog.
    super(target, source);

    // Kept so that unbind can clear the same dialog's fields and can tell when it has already run.
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error message.
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    // Find and cast are separate steps here because the raw view also needs a click listener, and
    // it is kept in arrowLeftView so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mIvArrowLeft' and method 'onViewClicked'");
    target.mIvArrowLeft = Utils.castView(view, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
    arrowLeftView = view;
    // A debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view is passed to the same handler, which gets the clicked view as its
        // argument to tell the sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mIvArrowRight' and method 'onViewClicked'");
    target.mIvArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvWeek = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'mRvWeek'", RecyclerView.class);
    target.mRvDay = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'mRvDay'", RecyclerView.class);
    target.mIvMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'mIvMedal'", ImageView.class);
    target.mClProgress = Utils.findRequiredViewAsType(source, R.id.cl_progress, "field 'mClProgress'", ConstraintLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.ironsource.sdk.mediation.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mIvProgressCopperMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_copper_medal, "field 'mIvProgressCopperMedal'", ImageView.class);
    target.mIvProgressSilverMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_silver_medal, "field 'mIvProgressSilverMedal'", ImageView.class);
    target.mIvProgressGoldMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_gold_medal, "field 'mIvProgressGoldMedal'", ImageView.class);
    target.mTvProgressAll = Utils.findRequiredViewAsType(source, R.id.tv_progress_all, "field 'mTvProgressAll'", TextView.class);
    target.mIvProgressCrown = Utils.findRequiredViewAsType(source, R.id.iv_progress_crown, "field 'mIvProgressCrown'", ImageView.class);
    target.mTvProgressGold = Utils.findRequiredViewAsType(source, R.id.tv_progress_gold, "field 'mTvProgressGold'", TextView.class);
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvChallengeStatus = Utils.findRequiredViewAsType(source, R.id.tv_challenge_status, "field 'mTvChallengeStatus'", TextView.class);
    // The crown is bound as a ShineImageView, so the layout must declare that type or the lookup
    // throws.
    target.mIvCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'mIvCrown'", ShineImageView.class);
    target.mCrownAnimView = Utils.findRequiredViewAsType(source, R.id.crown_anim_view, "field 'mCrownAnimView'", CrownAnimView.class);
    target.mTvStartChallenge = Utils.findRequiredViewAsType(source, R.id.tv_start_challenge, "field 'mTvStartChallenge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_challenge, "field 'mBtnStartChallenge' and method 'onViewClicked'");
    // The start button is likewise required to be a ShineImageView, and its raw view is kept for
    // removing the listener later.
    target.mBtnStartChallenge = Utils.castView(view, R.id.btn_start_challenge, "field 'mBtnStartChallenge'", ShineImageView.class);
    startChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvRewardLight = Utils.findRequiredViewAsType(source, R.id.iv_reward_light, "field 'mIvRewardLight'", ImageView.class);
    target.mIvReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'mIvReward'", ImageView.class);
    // The close area is bound only for its click and has no field on the dialog, so closeView
    // holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the remaining steps can still
    // reach the dialog.
    DailyChallengeDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the dialog's references to its views, so using them after unbind
    // gives a null reference.
    target.mClRoot = null;
    target.mTvMonth = null;
    target.mIvArrowLeft = null;
    target.mIvArrowRight = null;
    target.mRvWeek = null;
    target.mRvDay = null;
    target.mIvMedal = null;
    target.mClProgress = null;
    target.mProgressBar = null;
    target.mIvProgressCopperMedal = null;
    target.mIvProgressSilverMedal = null;
    target.mIvProgressGoldMedal = null;
    target.mTvProgressAll = null;
    target.mIvProgressCrown = null;
    target.mTvProgressGold = null;
    target.mTvHistory = null;
    target.mTvDate = null;
    target.mTvChallengeStatus = null;
    target.mIvCrown = null;
    target.mCrownAnimView = null;
    target.mTvStartChallenge = null;
    target.mBtnStartChallenge = null;
    target.mIvRewardLight = null;
    target.mIvReward = null;

    // Listeners are removed before the view references are dropped, so no later click can call
    // back into an unbound dialog.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    startChallengeView.setOnClickListener(null);
    startChallengeView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // The base class is cleared last, after this class has released everything it set up.
    super.unbind();
  }
}
