/*
 * Connects the daily challenge dialog's layout to its fields and click handling. The constructor
 * stores, for each id, the View returned by the c_2 helpers into a field of the target dialog. For
 * six ids it also sets a click listener whose b method passes the view to target.clickHandler.
 * Those six views are kept in this object's own fields so that unbind can detach their listeners
 * later. unbind must run at most once: it clears every target field, drops the listeners and then
 * lets BaseDialog_ViewBinding do its own cleanup.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import h.b_2;
import h.c_2;

public class UI2_DailyChallengeDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Non-null from construction until the first unbind; unbind treats a null value here as a second
   * call.
   */
  private UI2_DailyChallengeDialog target;

  /**
   * These six fields hold every view that got a click listener, including three that have no field
   * on the target, so unbind can still reach them.
   */
  private View viewArrowRight;

  private View viewArrowLeft;

  private View viewClose;

  private View viewStartChallenge;

  private View viewBgTrophy;

  private View viewLeaderboard;

  @UiThread
  public UI2_DailyChallengeDialog_ViewBinding(UI2_DailyChallengeDialog target, View source) {
    // The superclass binding runs before any of this dialog's own fields are set.
    super(target, source);

    this.target = target;

    // Reused for each clickable id: it holds the result of c_2.d until the target field and the
    // matching view field are set, and then the next id overwrites it.
    View view;
    target.mViewSafeArea = c_2.d(source, R.id.view_safe_area, "field 'mViewSafeArea'");
    target.mFlTitle = c_2.e(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    target.mClRoot = c_2.e(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mTvMonth = c_2.e(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    view = c_2.d(source, R.id.iv_arrow_left, "field 'mIvArrowLeft' and method 'clickHandler'");
    target.mIvArrowLeft = c_2.b(view, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
    viewArrowLeft = view;
    // Each listener closes over the target dialog, so these views keep the dialog referenced until
    // unbind clears the listener.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.clickHandler(v);
      }
    });
    view = c_2.d(source, R.id.iv_arrow_right, "field 'mIvArrowRight' and method 'clickHandler'");
    target.mIvArrowRight = c_2.b(view, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    viewArrowRight = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.clickHandler(v);
      }
    });
    target.mRvWeek = c_2.e(source, R.id.rv_week, "field 'mRvWeek'", RecyclerView.class);
    target.mRvDay = c_2.e(source, R.id.rv_day, "field 'mRvDay'", RecyclerView.class);
    target.mRvLevel = c_2.e(source, R.id.rv_level, "field 'mRvLevel'", RecyclerView.class);
    target.mIvTrophy = c_2.e(source, R.id.iv_trophy, "field 'mIvTrophy'", ImageView.class);
    target.mProgressBar = c_2.e(source, com.ironsource.sdk.mediation.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgressAll = c_2.e(source, R.id.tv_progress_all, "field 'mTvProgressAll'", TextView.class);
    target.mIvProgressCrown = c_2.e(source, R.id.iv_progress_crown, "field 'mIvProgressCrown'", ImageView.class);
    target.mTvProgressGold = c_2.e(source, R.id.tv_progress_gold, "field 'mTvProgressGold'", TextView.class);
    target.mTvDate = c_2.e(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view = c_2.d(source, R.id.btn_start_challenge, "field 'mBtnStartChallenge' and method 'clickHandler'");
    // Stored as a plain View with no class check, unlike the arrow images.
    target.mBtnStartChallenge = view;
    viewStartChallenge = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.clickHandler(v);
      }
    });
    target.mIvFlyStar = c_2.e(source, R.id.iv_fly_star, "field 'mIvFlyStar'", ImageView.class);
    // The close, trophy background and leaderboard views only get click handling; the target has
    // no field for them, so only this object's fields keep them.
    view = c_2.d(source, com.ironsource.sdk.mediation.R.id.iv_close, "method 'clickHandler'");
    viewClose = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.clickHandler(v);
      }
    });
    view = c_2.d(source, R.id.view_bg_trophy, "method 'clickHandler'");
    viewBgTrophy = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.clickHandler(v);
      }
    });
    view = c_2.d(source, R.id.iv_leaderboard, "method 'clickHandler'");
    viewLeaderboard = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.clickHandler(v);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_DailyChallengeDialog target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSafeArea = null;
    target.mFlTitle = null;
    target.mClRoot = null;
    target.mTvMonth = null;
    target.mIvArrowLeft = null;
    target.mIvArrowRight = null;
    target.mRvWeek = null;
    target.mRvDay = null;
    target.mRvLevel = null;
    target.mIvTrophy = null;
    target.mProgressBar = null;
    target.mTvProgressAll = null;
    target.mIvProgressCrown = null;
    target.mTvProgressGold = null;
    target.mTvDate = null;
    target.mBtnStartChallenge = null;
    target.mIvFlyStar = null;

    // Removing each listener drops the reference it holds to the target dialog.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewStartChallenge.setOnClickListener(null);
    viewStartChallenge = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewBgTrophy.setOnClickListener(null);
    viewBgTrophy = null;
    viewLeaderboard.setOnClickListener(null);
    viewLeaderboard = null;

    // The superclass cleanup runs last, after this class has released its own views.
    super.unbind();
  }
}
