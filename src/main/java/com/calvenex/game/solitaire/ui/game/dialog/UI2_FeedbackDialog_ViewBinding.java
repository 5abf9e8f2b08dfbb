/*
 * Binds UI2_FeedbackDialog's message view and routes both its close and positive buttons to the
 * one clickHandler, which tells them apart by id. Both listeners are debounced, and each clicked
 * view is kept in a field so unbind can detach it. unbind nulls mTvMsg, removes the listeners,
 * then releases the base binding, and throws if run twice.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UI2_FeedbackDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_FeedbackDialog target;

  private View ivCloseView;

  private View positiveView;

  @UiThread
  public UI2_FeedbackDialog_ViewBinding(UI2_FeedbackDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    // Both buttons are click-only: the dialog keeps no field for them, yet a missing id still
    // fails here at bind time.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickHandler'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgPositive, "method 'clickHandler'");
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_FeedbackDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvMsg = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;

    super.unbind();
  }
}
