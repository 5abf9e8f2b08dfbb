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

import h.b_2;
import h.c_2;

public class UI2_RewardDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_RewardDialog target;

  private View collectButtonView;

  /**
   * Binds each field by view id; the collect button also has its click routed to clickHandler.
   */
  @UiThread
  public UI2_RewardDialog_ViewBinding(UI2_RewardDialog target, View source) {
    super(target, source);
    this.target = target;

    target.mClRoot = c_2.e(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mViewSafeArea = c_2.d(source, R.id.view_safe_area, "field 'mViewSafeArea'");
    target.mFlReward = c_2.e(source, R.id.fl_reward, "field 'mFlReward'", FrameLayout.class);
    target.mIvLight = c_2.e(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    target.mIvCoinPile = c_2.e(source, R.id.iv_coin_pile, "field 'mIvCoinPile'", ImageView.class);
    target.mIvCoin = c_2.e(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
    target.mTvCoinCount = c_2.e(source, R.id.tv_coin_count, "field 'mTvCoinCount'", TextView.class);
    target.mChestView = c_2.d(source, R.id.chest_view, "field 'mChestView'");
    target.mIvChestClosed = c_2.e(source, R.id.iv_chest_closed, "field 'mIvChestClosed'", ImageView.class);
    target.mIvChestOpened = c_2.e(source, R.id.iv_chest_opened, "field 'mIvChestOpened'", ImageView.class);
    target.mIvChestLight = c_2.e(source, R.id.iv_chest_light, "field 'mIvChestLight'", ImageView.class);
    target.mTvMsg = c_2.e(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    View view;
    view = c_2.d(source, R.id.btn_collect, "field 'mBtnCollect' and method 'clickHandler'");
    target.mBtnCollect = view;
    // Kept so a() can detach the click listener after the dialog's field has been cleared.
    collectButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.clickHandler(p0);
      }
    });
    target.mCoinCountView = c_2.e(source, R.id.coinCountView, "field 'mCoinCountView'", UI2_CoinCountView.class);
  }

  @Override
  public void a() {
    UI2_RewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a call made while unbinding sees bindings already gone.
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

    // Detaching the listener stops a late click from reaching a dialog whose fields are now null.
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;

    super.a();
  }
}
