/*
 * Binds ScoringModeDialog's views: it finds the three toggles by id and stores them in the
 * dialog's fields. It routes clicks on four views to the dialog's onClick through debouncing
 * listeners. unbind reverses this once and then clears the base bindings.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class ScoringModeDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ScoringModeDialog target;

  /**
   * References to the clickable views are kept only so that unbind can detach their listeners.
   */
  private View flContainerView;
  private View closeView;
  private View dialogView;
  private View resetView;

  @UiThread
  public ScoringModeDialog_ViewBinding(ScoringModeDialog target) {
    // Uses the window's decor view as the root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoringModeDialog_ViewBinding(final ScoringModeDialog target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.switchStandard = Utils.findRequiredViewAsType(source, R.id.switch_standard, "field 'switchStandard'", ToggleButton.class);
    target.switchVegas = Utils.findRequiredViewAsType(source, R.id.switch_vegas, "field 'switchVegas'", ToggleButton.class);
    target.switchVegasCumulative = Utils.findRequiredViewAsType(source, R.id.switch_vegas_cumulative, "field 'switchVegasCumulative'", ToggleButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'onClick'");
    flContainerView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on close or reset
    // acts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "method 'onClick'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgReset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScoringModeDialog target = this.target;
    // A second unbind fails loudly instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchStandard = null;
    target.switchVegas = null;
    target.switchVegasCumulative = null;

    // Detaching the listeners stops the views from holding the dialog through the anonymous
    // listeners.
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    resetView.setOnClickListener(null);
    resetView = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
