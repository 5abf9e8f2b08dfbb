/*
 * Binds one month cell's holder to its layout, filling the trophy icon, month label and progress
 * label from the cell view. unbind nulls the three fields and throws if the bindings were already
 * cleared.
 */
package com.calvenex.game.solitaire.ui.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class DailyChallengeTrophyFragment$TrophyYearViewHolder_ViewBinding implements Unbinder {
  private DailyChallengeTrophyFragment.TrophyYearViewHolder target;

  @UiThread
  public DailyChallengeTrophyFragment$TrophyYearViewHolder_ViewBinding(DailyChallengeTrophyFragment.TrophyYearViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view is not of the requested class, and the
    // message names the field.
    target.mIvTrophy = Utils.findRequiredViewAsType(source, R.id.iv_trophy, "field 'mIvTrophy'", ImageView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyChallengeTrophyFragment.TrophyYearViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mIvTrophy = null;
    target.mTvMonth = null;
    target.mTvProgress = null;
  }
}
