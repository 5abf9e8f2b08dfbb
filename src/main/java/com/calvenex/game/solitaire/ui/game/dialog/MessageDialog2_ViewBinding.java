/*
 * Wires MessageDialog2's title and message TextViews and its done button to the dialog's fields
 * through ButterKnife, and sends done clicks to onViewClicked. unbind undoes this once: it nulls
 * the fields, detaches the listener and then runs the base class unbind.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class MessageDialog2_ViewBinding extends BaseDialog_ViewBinding {
  private MessageDialog2 target;

  private View vgDoneView;

  @UiThread
  public MessageDialog2_ViewBinding(MessageDialog2 target) {
    // Binds against the dialog window's decor view, so the lookups search the whole dialog layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDialog2_ViewBinding(final MessageDialog2 target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout change fails here rather than later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.vgDone, "method 'onViewClicked'");
    // Kept only so unbind can remove the click listener.
    vgDoneView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onViewClicked is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDialog2 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMsg = null;

    vgDoneView.setOnClickListener(null);
    vgDoneView = null;

    super.unbind();
  }
}
