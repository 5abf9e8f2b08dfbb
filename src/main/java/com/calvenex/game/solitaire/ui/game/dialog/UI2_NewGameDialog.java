/*
 * Dialog activity that lets the player pick how to start a new game and returns the choice as a
 * result code. clickHandler maps the buttons to codes, and onCreate shows lock icons from session
 * progress and a red point from a helper. The enter and exit animators slide the panel and close
 * button from below while the window dim fades. onStart and onStop make paired calls with this
 * activity, and onEvent shows a purchase error message through the shared toaster that finish
 * cancels.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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

import data.SessionStore;

import ga.c_2;

import util.MessageToaster;

import billing.PurchaseErrorEvent;

import badge.RedPointHelper;

/**
 * 新建牌局弹窗
 */
public class UI2_NewGameDialog extends BaseDialog {

  //界面控件
  @BindView(R.id.flContainer)
  ConstraintLayout mClRoot;
  @BindView(R.id.vgClose)
  View mBtnClose;
  @BindView(R.id.iv_daily_challenge_red_point)
  ImageView mIvRedPoint;
  @BindView(R.id.iv_daily_challenge_lock)
  ImageView mIvDailyChallengeLock;
  @BindView(R.id.iv_journey_lock)
  ImageView mIvJourneyLock;
  private ObjectAnimator animator;

  public static void launch(Activity context, int requestCode) {
    Intent intent = new Intent(context, UI2_NewGameDialog.class);
    safedkStartActivityForResult(context, intent, requestCode);
  }

  @Override
  protected void applyInsets(int l, int t, int r, int b) {
    super.applyInsets(l, t, r, b);
    // The whole container is padded by every system inset so its content stays clear of the system
    // bars.
    mFlContainer.setPadding(l, t, r, b);
  }

  @OnClick
  void clickHandler(View view) {
    // Each option ends the dialog with its own result code: 100 close, 101 win deal, 102 daily
    // challenge, 103 replay, 104 journey. The root and the dialog panel also route here but match
    // no case, so tapping them does nothing.
    switch (view.getId()) {
      case R.id.vgReplay:
        setResult(103);
        finish();
        break;
      case R.id.vgJourney:
        setResult(104);
        finish();
        break;
      case R.id.vgDailyChallenge:
        setResult(102);
        finish();
        break;
      case R.id.vgWinDeal:
        setResult(101);
        finish();
        break;
      case R.id.vgClose:
        setResult(100);
        finish();
        break;
    }
  }

  @Override
  @Nullable
  protected Animator createEnterAnimator() {
    ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(getWindow(), "dimAmount", 0f, 0.75f);

    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0f, 1f);

    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dialog.getLayoutParams();
    // The panel and the close button both start one panel height plus its bottom margin below
    // their resting place; e.g. a 600 px panel with a 40 px margin starts 640 px down.
    float offsetY = dialog.getHeight() + lp.bottomMargin;
    ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(dialog, View.TRANSLATION_Y, offsetY, 0f);

    ObjectAnimator transAnim3 = ObjectAnimator.ofFloat(mBtnClose, View.TRANSLATION_Y, offsetY, 0f);

    AnimatorSet set = new AnimatorSet();
    // All four run together over 200 ms, so the fades and slides finish at once.
    set.playTogether(alphaAnim1, alphaAnim2, transAnim2, transAnim3);
    set.setDuration(200);
    return set;
  }

  @Override
  @Nullable
  protected Animator createExitAnimator() {
    // The dim starts from whatever the window currently has rather than from 0.75, and the
    // single-value animators below run from each view's current value.
    ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(getWindow(), "dimAmount", getWindow().getAttributes().dimAmount, 0f);

    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0f);

    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dialog.getLayoutParams();
    float offsetY = dialog.getHeight() + lp.bottomMargin;
    ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(dialog, View.TRANSLATION_Y, offsetY);

    ObjectAnimator transAnim3 = ObjectAnimator.ofFloat(mBtnClose, View.TRANSLATION_Y, offsetY);

    AnimatorSet set = new AnimatorSet();
    set.playTogether(alphaAnim1, alphaAnim2, transAnim2, transAnim3);
    set.setDuration(200);
    return set;
  }

  @Override
  public void finish() {
    super.finish();
    // Cancels any message the shared toaster is showing, such as the one from onEvent.
    MessageToaster.getInstance().cancel();
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
    // A fresh ConstraintSet is built on each configuration change and is given this activity with
    // the same layout resource used in onCreate, then mClRoot.
    ConstraintSet set = new ConstraintSet();
    set.o(this, R.layout.ui2_dialog_new_game);
    set.i(mClRoot);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ui2_dialog_new_game);

    // The two locks use different thresholds: daily challenge unlocks at progress 5 and journey at
    // 7, so a progress of 6 shows only the journey lock.
    if (SessionStore.getInstance().getProgress() >= 5) {
      mIvDailyChallengeLock.setVisibility(View.GONE);
    } else {
      mIvDailyChallengeLock.setVisibility(View.VISIBLE);
    }

    mIvRedPoint.setVisibility(RedPointHelper.getInstance().shouldShow() ? View.VISIBLE : View.GONE);

    mIvJourneyLock.setVisibility(SessionStore.getInstance().getProgress() < 7 ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    c_2.b().l(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    c_2.b().o(this);
  }

  public void onEvent(PurchaseErrorEvent event) {
    MessageToaster.getInstance().show(this, R.string.purchasing_error_try_again, 2000);
  }

  // Logs the call, then starts the activity unless the intent is null
  public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    activity.startActivityForResult(intent, requestCode);
  }
}
