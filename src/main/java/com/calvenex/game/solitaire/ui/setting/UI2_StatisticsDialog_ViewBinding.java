/*
 * Connects UI2_StatisticsDialog to its layout. The constructor first lets the base binding run,
 * then looks up each required view by id and stores it in the dialog's fields. It also wires the
 * reset, close and three tab views so that a click calls the dialog's clickHandler with the
 * clicked view. unbind undoes this: it clears the dialog's fields, removes the five click
 * listeners and finally calls the base unbind, and it can run only once per binding.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;

import bindings.ClickCallback;
import bindings.ViewFinder;

public class UI2_StatisticsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_StatisticsDialog target;

  /**
   * The five clickable views are kept only so unbind can remove their listeners.
   */
  private View resetButton;

  private View closeButton;

  private View bestTab;

  private View draw1Tab;

  private View draw3Tab;

  @UiThread
  public UI2_StatisticsDialog_ViewBinding(final UI2_StatisticsDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mClRoot = ViewFinder.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mDialog = ViewFinder.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", ConstraintLayout.class);
    target.mRvBest = ViewFinder.findRequiredViewAsType(source, R.id.rv_best, "field 'mRvBest'", RecyclerView.class);
    target.mRvDraw1 = ViewFinder.findRequiredViewAsType(source, R.id.rv_draw_1, "field 'mRvDraw1'", RecyclerView.class);
    target.mRvDraw3 = ViewFinder.findRequiredViewAsType(source, R.id.rv_draw_3, "field 'mRvDraw3'", RecyclerView.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.btn_reset, "method 'clickHandler'");
    resetButton = view;
    // Every listener forwards to the same clickHandler, which tells the views apart by view id.
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_close, "method 'clickHandler'");
    closeButton = view;
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_best, "method 'clickHandler'");
    bestTab = view;
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_draw_1, "method 'clickHandler'");
    draw1Tab = view;
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_draw_3, "method 'clickHandler'");
    draw3Tab = view;
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // The tab labels are looked up a second time here, as GradientOutlineTextView, to fill the
    // array that selectTab walks; the order best, draw 1, draw 3 sets each tab's index.
    target.mTvTabs = ViewFinder.arrayFilteringNull(new GradientOutlineTextView[] {ViewFinder.findRequiredViewAsType(source, R.id.tv_best, "field 'mTvTabs'", GradientOutlineTextView.class), ViewFinder.findRequiredViewAsType(source, R.id.tv_draw_1, "field 'mTvTabs'", GradientOutlineTextView.class), ViewFinder.findRequiredViewAsType(source, R.id.tv_draw_3, "field 'mTvTabs'", GradientOutlineTextView.class)});
    // Slot 0 is fl_best, not rv_best. rv_draw_1 and rv_draw_3 are also stored in mRvDraw1 and
    // mRvDraw3, so those views can be reached through two fields.
    target.mRecyclerViews = ViewFinder.arrayFilteringNull(new View[] {ViewFinder.findRequiredView(source, R.id.fl_best, "field 'mRecyclerViews'"), ViewFinder.findRequiredView(source, R.id.rv_draw_1, "field 'mRecyclerViews'"), ViewFinder.findRequiredView(source, R.id.rv_draw_3, "field 'mRecyclerViews'")});
  }

  @Override
  public void unbind() {
    UI2_StatisticsDialog target = this.target;
    // Clearing target first makes any later unbind throw here instead of touching the views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClRoot = null;
    target.mDialog = null;
    target.mRvBest = null;
    target.mRvDraw1 = null;
    target.mRvDraw3 = null;
    target.mTvTabs = null;
    target.mRecyclerViews = null;

    resetButton.setOnClickListener(null);
    resetButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    bestTab.setOnClickListener(null);
    bestTab = null;
    draw1Tab.setOnClickListener(null);
    draw1Tab = null;
    draw3Tab.setOnClickListener(null);
    draw3Tab = null;

    // The base unbind runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
