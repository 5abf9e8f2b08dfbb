/*
 * Butter Knife binding for the guidance dialog. It finds required views under the source view,
 * writes them into the dialog's fields, and sends clicks from five views to clickHandle. It keeps
 * its own references to the clickable views so unbind can detach their listeners and clear the
 * dialog's fields.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class BeginnerGuidanceRuleDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BeginnerGuidanceRuleDialog target;

  private View viewArrowLeft;

  private View viewArrowRight;

  private View viewContainer;

  private View viewDialog;

  private View viewClose;

  @UiThread
  public BeginnerGuidanceRuleDialog_ViewBinding(BeginnerGuidanceRuleDialog target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeginnerGuidanceRuleDialog_ViewBinding(final BeginnerGuidanceRuleDialog target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.rvRule = Utils.findRequiredViewAsType(source, R.id.rvRule, "field 'rvRule'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", IndicatorView.class);
    view = Utils.findRequiredView(source, R.id.vgArrowLeft, "field 'vgArrowLeft' and method 'clickHandle'");
    target.vgArrowLeft = view;
    viewArrowLeft = view;
    // The debouncing listener collapses rapid repeated taps into a single clickHandle call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgArrowRight, "field 'vgArrowRight' and method 'clickHandle'");
    target.vgArrowRight = view;
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    // The container, dialog and close views have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");
    viewContainer = view;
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
    BeginnerGuidanceRuleDialog target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before super.unbind, so the base binding then clears what it bound.
    target.rvRule = null;
    target.indicatorView = null;
    target.vgArrowLeft = null;
    target.vgArrowRight = null;

    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewDialog.setOnClickListener(null);
    viewDialog = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    super.unbind();
  }
}
