/*
 * Binds a UI2_VictoryDialog to its layout by looking up each required view by id and casting it
 * into the target's field, including banner, hand, coin pile, coin count, beat text, result group
 * and three result rows. The continue button is both stored as a Button field and hooked to
 * clickHandler through a debouncing listener. unbind nulls every field and the listener, throws on
 * a second call and calls the base binding last.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.UI2_CoinCountView;
import com.calvenex.game.solitaire.ui.victory.view.UI2_VictoryResultItemView;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UI2_VictoryDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_VictoryDialog target;

  /**
   * Kept so unbind can detach the click listener from the continue button.
   */
  private View continueView;

  @UiThread
  public UI2_VictoryDialog_ViewBinding(UI2_VictoryDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails during binding.
    target.mClDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mClDialog'", ConstraintLayout.class);
    target.mFlBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'mFlBanner'", FrameLayout.class);
    target.mIvBannerWord = Utils.findRequiredViewAsType(source, R.id.iv_banner_word, "field 'mIvBannerWord'", ImageView.class);
    target.mFlHand = Utils.findRequiredViewAsType(source, R.id.fl_hand, "field 'mFlHand'", FrameLayout.class);
    target.mFlCoinPile = Utils.findRequiredViewAsType(source, R.id.fl_coin_pile, "field 'mFlCoinPile'", FrameLayout.class);
    target.mTvRewardCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_reward_coin_count, "field 'mTvRewardCoinCount'", TextView.class);
    target.mTvBeat = Utils.findRequiredViewAsType(source, R.id.tv_beat, "field 'mTvBeat'", TextView.class);
    // The result group is a ConstraintLayout Group, while the three rows below come from the ll_
    // ids.
    target.mGroupResult = Utils.findRequiredViewAsType(source, R.id.group_result, "field 'mGroupResult'", Group.class);
    target.mResultItemViewScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'mResultItemViewScore'", UI2_VictoryResultItemView.class);
    target.mResultItemViewMoves = Utils.findRequiredViewAsType(source, R.id.ll_moves, "field 'mResultItemViewMoves'", UI2_VictoryResultItemView.class);
    target.mResultItemViewTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mResultItemViewTime'", UI2_VictoryResultItemView.class);

    // The button is found once and used twice: castView checks it is a Button for the field, and
    // the same view gets the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mBtnContinue' and method 'clickHandler'");
    target.mBtnContinue = Utils.castView(view, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    continueView = view;
    // Repeat taps are dropped by the debouncing listener so clickHandler runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });

    // The coin views are bound after the listener, but all binding finishes inside the
    // constructor, so the order has no effect on the dialog.
    target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", UI2_CoinCountView.class);
    target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
  }

  @Override
  public void unbind() {
    UI2_VictoryDialog target = this.target;
    // Clearing target first turns any second unbind into this exception.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mClDialog = null;
    target.mFlBanner = null;
    target.mIvBannerWord = null;
    target.mFlHand = null;
    target.mFlCoinPile = null;
    target.mTvRewardCoinCount = null;
    target.mTvBeat = null;
    target.mGroupResult = null;
    target.mResultItemViewScore = null;
    target.mResultItemViewMoves = null;
    target.mResultItemViewTime = null;
    target.mBtnContinue = null;
    target.coinCountView = null;
    target.mIvCoin = null;

    // Detaching the listener stops the button from holding on to the old dialog.
    continueView.setOnClickListener(null);
    continueView = null;

    super.unbind();
  }
}
