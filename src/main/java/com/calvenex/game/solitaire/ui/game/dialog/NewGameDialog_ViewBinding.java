/*
 * Wires the new-game dialog's layout to a NewGameDialog instance. The constructor looks up each
 * view by id, stores four of them in the dialog's fields, and gives eight of them a debounced
 * click listener that forwards to clickHandler, keeping its own reference to each clicked view.
 * unbind reverses all of this by nulling the dialog's fields and removing every listener, then
 * lets the base binding clear its share. It may run only once per binding.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class NewGameDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that it has already
   * run.
   */
  private NewGameDialog target;

  /**
   * Each View field holds a view that got a click listener, so unbind can remove that listener
   * without looking the view up again.
   */
  private View dialogView;

  private View winDealView;

  private View removeAdView;

  private View randomDealView;

  private View dailyChallengeView;

  private View replayView;

  private View closeView;

  private View containerView;

  @UiThread
  public NewGameDialog_ViewBinding(NewGameDialog target) {
    // Binds against the window's decor view, so the dialog's content must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGameDialog_ViewBinding(final NewGameDialog target, View source) {
    // The base binding gets the same target and source before anything here is bound.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description if the id is
    // absent from the layout, so every view looked up this way must exist.
    view = Utils.findRequiredView(source, R.id.dialog, "field 'mFlDialog' and method 'clickHandler'");
    // castView checks that the found view is a FrameLayout before storing it, and fails with a
    // similar message otherwise.
    target.mFlDialog = Utils.castView(view, R.id.dialog, "field 'mFlDialog'", FrameLayout.class);
    dialogView = view;
    // The debounced listener drops clicks that arrive before the main thread has caught up after
    // an earlier debounced click, so a fast double tap reaches clickHandler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgWinDeal, "field 'vgWinDeal' and method 'clickHandler'");
    // vgWinDeal is stored as a plain View with no cast.
    target.vgWinDeal = view;
    winDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_remove_ad, "field 'mFlRemoveAd' and method 'clickHandler'");
    target.mFlRemoveAd = Utils.castView(view, R.id.fl_remove_ad, "field 'mFlRemoveAd'", FrameLayout.class);
    removeAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // The red point is only stored in a field; it gets no listener.
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);
    // These four ids only get listeners, with no field on the dialog.
    view = Utils.findRequiredView(source, R.id.vgRandomDeal, "method 'clickHandler'");
    randomDealView = view;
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
    view = Utils.findRequiredView(source, R.id.vgReplay, "method 'clickHandler'");
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewGameDialog target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of touching
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlDialog = null;
    target.vgWinDeal = null;
    target.mFlRemoveAd = null;
    target.mIvRedPoint = null;

    // Removing each listener drops its anonymous class's reference to the dialog from views that
    // may outlive it.
    dialogView.setOnClickListener(null);
    dialogView = null;
    winDealView.setOnClickListener(null);
    winDealView = null;
    removeAdView.setOnClickListener(null);
    removeAdView = null;
    randomDealView.setOnClickListener(null);
    randomDealView = null;
    dailyChallengeView.setOnClickListener(null);
    dailyChallengeView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    containerView.setOnClickListener(null);
    containerView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
