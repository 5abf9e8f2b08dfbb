/*
 * Binds UI2_NewGameDialog's views and sends every tappable one through a debounced listener to the
 * dialog's clickHandler, which tells them apart by id. The root, the close button, and the lock
 * and red-point icons are stored in the dialog's fields; the panel and the four option buttons are
 * click-only. Each listened view is also kept in a private field so unbind can detach it, and
 * unbind throws if called twice.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 新建牌局弹窗的Binding
 */
public class UI2_NewGameDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_NewGameDialog target;

  private View rootView;

  private View closeView;

  private View dialogView;

  private View winDealView;

  private View dailyChallengeView;

  private View journeyView;

  private View replayView;

  @UiThread
  public UI2_NewGameDialog_ViewBinding(UI2_NewGameDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The root container is both a field and a click target; its clicks reach clickHandler but
    // match no case there, and having a listener makes the view clickable, so taps on it stop at
    // the root.
    view = Utils.findRequiredView(source, R.id.flContainer, "field 'mClRoot' and method 'clickHandler'");
    target.mClRoot = Utils.castView(view, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clickHandler is package-private, which works because this binding sits in the dialog's
        // package.
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "field 'mBtnClose' and method 'clickHandler'");
    target.mBtnClose = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);
    target.mIvDailyChallengeLock = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_lock, "field 'mIvDailyChallengeLock'", ImageView.class);
    target.mIvJourneyLock = Utils.findRequiredViewAsType(source, R.id.iv_journey_lock, "field 'mIvJourneyLock'", ImageView.class);
    // The panel gets a listener of its own, also unmatched in clickHandler, so taps inside it but
    // outside the option buttons do not fall through to the root.
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // The four option views carry the ids clickHandler switches on to pick result codes 101, 102,
    // 104 and 103.
    view = Utils.findRequiredView(source, R.id.vgWinDeal, "method 'clickHandler'");
    winDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgDailyChallenge, "method 'clickHandler'");
    dailyChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgJourney, "method 'clickHandler'");
    journeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgReplay, "method 'clickHandler'");
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_NewGameDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Fields are nulled before listeners are removed; both steps rely on the constructor having
    // filled every view field, since a failed lookup would have thrown there.
    target.mClRoot = null;
    target.mBtnClose = null;
    target.mIvRedPoint = null;
    target.mIvDailyChallengeLock = null;
    target.mIvJourneyLock = null;

    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    winDealView.setOnClickListener(null);
    winDealView = null;
    dailyChallengeView.setOnClickListener(null);
    dailyChallengeView = null;
    journeyView.setOnClickListener(null);
    journeyView = null;
    replayView.setOnClickListener(null);
    replayView = null;

    super.unbind();
  }
}
