/*
 * Connects the fragment's view fields and coin hint click handler to the views of its inflated
 * layout, and undoes both on unbind.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class AbstractVictoryContentFragment_ViewBinding implements Unbinder {
  private AbstractVictoryContentFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view7f0b01e7;

  @UiThread
  public AbstractVictoryContentFragment_ViewBinding(final AbstractVictoryContentFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of another type; the quoted text names the field in that
    // error.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvMaxScore = Utils.findRequiredViewAsType(source, R.id.tvMaxScore, "field 'tvMaxScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvMoveCount = Utils.findRequiredViewAsType(source, R.id.tvMoveCount, "field 'tvMoveCount'", TextView.class);
    target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
    target.ivDouble = Utils.findRequiredViewAsType(source, R.id.ivDouble, "field 'ivDouble'", ImageView.class);
    target.mFlCoinHint = Utils.findRequiredViewAsType(source, R.id.fl_coin_hint, "field 'mFlCoinHint'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_coin_hint, "method 'onViewClicked'");
    view7f0b01e7 = view;
    // The debouncing listener drops further clicks that arrive right after one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractVictoryContentFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvMaxScore = null;
    target.tvTime = null;
    target.tvMoveCount = null;
    target.ivCoinIcon = null;
    target.tvBonus = null;
    target.ivDouble = null;
    target.mFlCoinHint = null;

    // Removing the listener stops the view from holding the fragment after unbind.
    view7f0b01e7.setOnClickListener(null);
    view7f0b01e7 = null;
  }
}
