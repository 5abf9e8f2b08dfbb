/*
 * Binds UpdateDialog's four text views by id and sends clicks on the cancel and confirm rows to
 * onViewClicked through debouncing listeners. unbind runs only once: it nulls the text fields,
 * detaches both listeners and then releases the base bindings.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class UpdateDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UpdateDialog target;

  /**
   * The two click targets are kept only so unbind can remove their listeners.
   */
  private View vgCancelView;
  private View vgConfirmView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // The decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not a TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvNegative = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvNegative'", TextView.class);
    target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvPositive'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vg_cancel, "method 'onViewClicked'");
    vgCancelView = view;
    // Debouncing drops quick repeat taps, so setResult and finish run once for each choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_confirm, "method 'onViewClicked'");
    vgConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // This guard keeps a second unbind from dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvNegative = null;
    target.mTvPositive = null;

    // Clearing the listeners stops the row views from keeping the finished dialog reachable.
    vgCancelView.setOnClickListener(null);
    vgCancelView = null;
    vgConfirmView.setOnClickListener(null);
    vgConfirmView = null;

    super.unbind();
  }
}
