/*
 * Connects the five row views of a best-record list item to a UI2_StatisticsBestAdapter.ViewHolder
 * and later detaches them. The constructor looks up each view by id in the inflated row and stores
 * it in the holder's matching field. unbind clears those same fields and may run only once per
 * binding.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import bindings.ViewFinder;

public class UI2_StatisticsBestAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear; the first unbind sets it to null.
   */
  private UI2_StatisticsBestAdapter.ViewHolder target;

  @UiThread
  public UI2_StatisticsBestAdapter$ViewHolder_ViewBinding(UI2_StatisticsBestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvIcon = ViewFinder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvLabel = ViewFinder.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvScore = ViewFinder.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvMoves = ViewFinder.findRequiredViewAsType(source, R.id.tv_moves, "field 'mTvMoves'", TextView.class);
    target.mTvTime = ViewFinder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UI2_StatisticsBestAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvLabel = null;
    target.mTvScore = null;
    target.mTvMoves = null;
    target.mTvTime = null;
  }
}
