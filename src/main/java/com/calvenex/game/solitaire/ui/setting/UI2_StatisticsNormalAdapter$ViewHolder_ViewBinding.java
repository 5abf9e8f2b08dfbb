/*
 * Connects the label and value views of a normal-record row to a
 * UI2_StatisticsNormalAdapter.ViewHolder; unbind clears both fields again.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import bindings.ViewFinder;

public class UI2_StatisticsNormalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UI2_StatisticsNormalAdapter.ViewHolder target;

  @UiThread
  public UI2_StatisticsNormalAdapter$ViewHolder_ViewBinding(UI2_StatisticsNormalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvLabel = ViewFinder.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvValue = ViewFinder.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UI2_StatisticsNormalAdapter.ViewHolder target = this.target;
    // Only one unbind per binding is allowed: the first call nulls target, so any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLabel = null;
    target.mTvValue = null;
  }
}
