/*
 * Connects UI2_VictoryResultItemView's @BindView fields to the views in its inflated layout. The
 * constructor resolves all five fields by id with a type check, and unbind nulls them. This class
 * is found by ButterKnife.bind under its name, and each instance can be unbound only once.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class UI2_VictoryResultItemView_ViewBinding implements Unbinder {
  private UI2_VictoryResultItemView target;

  @UiThread
  public UI2_VictoryResultItemView_ViewBinding(UI2_VictoryResultItemView target, View source) {
    this.target = target;

    // Every lookup throws when the id is missing or the view is not of the requested type, naming
    // the field in the message.
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", GradientOutlineTextView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", GradientOutlineTextView.class);
    target.mTvBestLabel = Utils.findRequiredViewAsType(source, R.id.tv_best_label, "field 'mTvBestLabel'", GradientOutlineTextView.class);
    target.mTvBestValue = Utils.findRequiredViewAsType(source, R.id.tv_best_value, "field 'mTvBestValue'", GradientOutlineTextView.class);
    target.mIvCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'mIvCrown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UI2_VictoryResultItemView target = this.target;
    // Guards against a second unbind, which would otherwise repeat work on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the item view's fields are null, so calling bindValues or bindResult would fail.
    target.mTvLabel = null;
    target.mTvValue = null;
    target.mTvBestLabel = null;
    target.mTvBestValue = null;
    target.mIvCrown = null;
  }
}
