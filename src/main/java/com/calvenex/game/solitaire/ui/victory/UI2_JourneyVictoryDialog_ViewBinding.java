/*
 * Assigns the victory-dialog view fields from the inflated layout and clears them on unbind, on
 * top of the bindings handled by BaseDialog_ViewBinding. Those fields are package-private in
 * UI2_JourneyVictoryDialog, so this class sits in the same package to assign them directly.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.UI2_CoinCountView;
import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;

import h.c_2;

public class UI2_JourneyVictoryDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Non-null while bound; unbind uses null to detect a repeat call.
   */
  private UI2_JourneyVictoryDialog target;

  @UiThread
  public UI2_JourneyVictoryDialog_ViewBinding(UI2_JourneyVictoryDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each line passes the source view, the layout id, a field label and the expected class to
    // c_2.e, and stores the result in the field whose @BindView carries the same id.
    target.mClDialog = c_2.e(source, R.id.dialog, "field 'mClDialog'", ConstraintLayout.class);
    target.mFlBanner = c_2.e(source, R.id.fl_banner, "field 'mFlBanner'", FrameLayout.class);
    target.mFlHand = c_2.e(source, R.id.iv_hand, "field 'mFlHand'", ImageView.class);
    target.mFlCoinPile = c_2.e(source, R.id.fl_coin_pile, "field 'mFlCoinPile'", FrameLayout.class);
    target.mTvRewardCoinCount = c_2.e(source, R.id.tv_reward_coin_count, "field 'mTvRewardCoinCount'", TextView.class);
    target.coinCountView = c_2.e(source, R.id.coinCountView, "field 'coinCountView'", UI2_CoinCountView.class);
    target.mIvCoin = c_2.e(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
    target.mTvLevel = c_2.e(source, R.id.tv_level, "field 'mTvLevel'", GradientOutlineTextView.class);
  }

  @Override
  public void unbind() {
    UI2_JourneyVictoryDialog target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClDialog = null;
    target.mFlBanner = null;
    target.mFlHand = null;
    target.mFlCoinPile = null;
    target.mTvRewardCoinCount = null;
    target.coinCountView = null;
    target.mIvCoin = null;
    target.mTvLevel = null;

    // The base class's bindings are released after this class's own fields.
    super.unbind();
  }
}
