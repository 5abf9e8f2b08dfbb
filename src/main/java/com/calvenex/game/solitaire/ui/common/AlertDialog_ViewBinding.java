/*
 * Binds an AlertDialog's message and button views and sends clicks from four regions to its
 * clickHandle method, then undoes all of it on unbind. The constructor first lets
 * BaseDialog_ViewBinding bind the shared dialog field, then looks up five required views and four
 * click targets. unbind clears this class's fields and listeners before calling the base unbind,
 * and it may run only once per binding.
 */
package com.calvenex.game.solitaire.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class AlertDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set in the constructor and nulled by the first unbind; a null here is how a second unbind is
   * detected and rejected.
   */
  private AlertDialog target;

  private View flContainerView;
  private View dialogView;
  private View vgNegativeView;
  private View vgPositiveView;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    AlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvNegative = null;
    target.tvPositive = null;
    target.space = null;
    target.ivAdSign = null;

    // Detaching each listener drops the anonymous class that holds the dialog, so the views no
    // longer keep it reachable.
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    vgNegativeView.setOnClickListener(null);
    vgNegativeView = null;
    vgPositiveView.setOnClickListener(null);
    vgPositiveView = null;

    // Runs last, so the base binding's own target check and its clearing of dialog come after this
    // class's cleanup.
    super.unbind();
  }

  @UiThread
  public AlertDialog_ViewBinding(final AlertDialog target, View source) {
    super(target, source);

    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tvNegative, "field 'tvNegative'", TextView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.ivAdSign = Utils.findRequiredViewAsType(source, R.id.iv_ad_sign, "field 'ivAdSign'", ImageView.class);

    View view;
    // All four targets go to the same clickHandle method, which must tell them apart by view id;
    // R.id.dialog is required here although the base binding treats it as optional.
    flContainerView = view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandle(clickedView);
      }
    });
    dialogView = view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandle(clickedView);
      }
    });
    vgNegativeView = view = Utils.findRequiredView(source, R.id.vgNegative, "method 'clickHandle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandle(clickedView);
      }
    });
    vgPositiveView = view = Utils.findRequiredView(source, R.id.vgPositive, "method 'clickHandle'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandle(clickedView);
      }
    });
  }
}
