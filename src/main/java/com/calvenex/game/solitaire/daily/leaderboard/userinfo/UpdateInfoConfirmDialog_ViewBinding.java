/*
 * Connects UpdateInfoConfirmDialog to its layout. The constructor finds the flag and name views by
 * id, assigns them to the dialog's fields, and routes clicks on the negative and positive views to
 * clickHandler through debouncing listeners. unbind undoes each step, so it can only run after the
 * constructor.
 */
package com.calvenex.game.solitaire.daily.leaderboard.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateInfoConfirmDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UpdateInfoConfirmDialog target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View negativeView;

  private View positiveView;

  @UiThread
  public UpdateInfoConfirmDialog_ViewBinding(final UpdateInfoConfirmDialog target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, so the layout must
    // contain both views.
    target.mIvFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mIvFlag'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vgNegative, "method 'clickHandler'");
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgPositive, "method 'clickHandler'");
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateInfoConfirmDialog target = this.target;
    // target is nulled before anything else, so a second unbind call throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFlag = null;
    target.mTvName = null;

    this.negativeView.setOnClickListener(null);
    this.negativeView = null;
    this.positiveView.setOnClickListener(null);
    this.positiveView = null;

    // The parent's bindings are released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
