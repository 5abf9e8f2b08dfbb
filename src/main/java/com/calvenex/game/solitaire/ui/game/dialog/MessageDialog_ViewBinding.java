/*
 * Same binding pattern as MessageDialog2_ViewBinding but with only the message TextView. Fields
 * and the done-button listener are set up in the constructor and torn down once in unbind.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class MessageDialog_ViewBinding extends BaseDialog_ViewBinding {
  private MessageDialog target;

  private View vgDoneView;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target) {
    // Looks views up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDialog_ViewBinding(final MessageDialog target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if tv_msg is missing or is not a TextView.
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.vgDone, "method 'onViewClicked'");
    // Held so unbind can clear the listener on this view.
    vgDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDialog target = this.target;
    // Prevents a second unbind; the cleared target marks that teardown has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMsg = null;

    vgDoneView.setOnClickListener(null);
    vgDoneView = null;

    // The base bindings are released after this class's own bindings.
    super.unbind();
  }
}
