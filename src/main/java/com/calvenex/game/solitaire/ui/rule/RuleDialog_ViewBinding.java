/*
 * Butter Knife binding for the rules dialog. It finds the required RecyclerView and writes it into
 * the dialog. It sends clicks on the container, dialog and close views to clickHandle, and keeps
 * references to those views so unbind can detach the listeners and clear the field.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class RuleDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private RuleDialog target;

  private View viewContainer;

  private View viewDialog;

  private View viewClose;

  @UiThread
  public RuleDialog_ViewBinding(RuleDialog target) {
    // Uses the window's decor view as the root, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleDialog_ViewBinding(final RuleDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing or is not a RecyclerView.
    target.rvRule = Utils.findRequiredViewAsType(source, R.id.rvRule, "field 'rvRule'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");
    viewContainer = view;
    // The debouncing listener collapses rapid repeated taps into one clickHandle call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandle'");
    viewDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandle'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's field is cleared first, then each listener is detached, and super.unbind runs
    // last.
    target.rvRule = null;

    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewDialog.setOnClickListener(null);
    viewDialog = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    super.unbind();
  }
}
