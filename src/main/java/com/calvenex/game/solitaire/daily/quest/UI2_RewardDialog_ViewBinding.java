/*
 * Connects UI2_RewardDialog's view fields to views in its content view by id, failing with the
 * field's name when a required view is missing or has the wrong type, and routes collect button
 * clicks to clickHandler. unbind undoes this: it nulls each field, detaches the click listener,
 * then lets the base binding unbind; a second call throws.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.UI2_CoinCountView;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UI2_RewardDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  private UI2_RewardDialog target;

  /**
   * Kept apart from target.mBtnCollect because unbind nulls the target's fields before it removes
   * the listener.
   */
  private View collectButtonView;

  @UiThread
  public UI2_RewardDialog_ViewBinding(UI2_RewardDialog target, View source) {
    // The base binding connects the base dialog's own views before this class fills its fields.
    super(target, source);
    this.target = target;

    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mViewSafeArea = Utils.findRequiredView(source, R.id.view_safe_area, "field 'mViewSafeArea'");
    target.mFlReward = Utils.findRequiredViewAsType(source, R.id.fl_reward, "field 'mFlReward'", FrameLayout.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    target.mIvCoinPile = Utils.findRequiredViewAsType(source, R.id.iv_coin_pile, "field 'mIvCoinPile'", ImageView.class);
    target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
    target.mTvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'mTvCoinCount'", TextView.class);
    target.mChestView = Utils.findRequiredView(source, R.id.chest_view, "field 'mChestView'");
    target.mIvChestClosed = Utils.findRequiredViewAsType(source, R.id.iv_chest_closed, "field 'mIvChestClosed'", ImageView.class);
    target.mIvChestOpened = Utils.findRequiredViewAsType(source, R.id.iv_chest_opened, "field 'mIvChestOpened'", ImageView.class);
    target.mIvChestLight = Utils.findRequiredViewAsType(source, R.id.iv_chest_light, "field 'mIvChestLight'", ImageView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing view reports both places
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mBtnCollect' and method 'clickHandler'");
    target.mBtnCollect = view;
    collectButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, on top of clickHandler disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.mCoinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'mCoinCountView'", UI2_CoinCountView.class);
  }

  @Override
  public void unbind() {
    UI2_RewardDialog target = this.target;
    // target is cleared right after this check, so only the first unbind passes it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClRoot = null;
    target.mViewSafeArea = null;
    target.mFlReward = null;
    target.mIvLight = null;
    target.mIvCoinPile = null;
    target.mIvCoin = null;
    target.mTvCoinCount = null;
    target.mChestView = null;
    target.mIvChestClosed = null;
    target.mIvChestOpened = null;
    target.mIvChestLight = null;
    target.mTvMsg = null;
    target.mBtnCollect = null;
    target.mCoinCountView = null;

    // Removing the listener drops the button's reference back to the dialog through the click
    // handler.
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;

    // Base fields are released last, after this class's own fields and listener.
    super.unbind();
  }
}
