/*
 * Connects a UI2_AlertDialog to its inflated layout through ButterKnife. The constructor looks up
 * the message, button and spacer views by id and stores them in the dialog's fields. Four views
 * (the negative and positive buttons, the outer container and the dialog body) forward their
 * clicks to the dialog's clickHandle. unbind is meant to run once after binding and undoes both
 * the fields and the listeners before handing over to the base binding.
 */
package com.calvenex.game.solitaire.ui.common;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UI2_AlertDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_AlertDialog target;

  /**
   * The four click-bearing views are kept here so unbind can detach their listeners, including the
   * container and dialog views, which have no matching field on the target.
   */
  private View negativeView;
  private View positiveView;
  private View containerView;
  private View dialogView;

  @UiThread
  public UI2_AlertDialog_ViewBinding(final UI2_AlertDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout, and the message names
    // the field or method, so a layout without any of these ids fails at bind time.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vgNegative, "field 'btnNegative' and method 'clickHandle'");
    target.btnNegative = view;
    negativeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so rapid repeat taps reach clickHandle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tvNegative, "field 'tvNegative'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vgPositive, "field 'btnPositive' and method 'clickHandle'");
    target.btnPositive = view;
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandle'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_AlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvMessage = null;
    target.btnNegative = null;
    target.tvNegative = null;
    target.btnPositive = null;
    target.tvPositive = null;
    target.space = null;
    // Removing each listener releases the anonymous listener's hold on the dialog, which it
    // captured as target.
    negativeView.setOnClickListener(null);

    negativeView = null;
    positiveView.setOnClickListener(null);

    positiveView = null;
    containerView.setOnClickListener(null);

    containerView = null;
    dialogView.setOnClickListener(null);

    dialogView = null;

    super.unbind();
  }
}
