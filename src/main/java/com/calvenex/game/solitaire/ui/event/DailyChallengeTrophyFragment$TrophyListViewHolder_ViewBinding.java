/*
 * Binds a trophy year row's holder to its layout. The constructor fills the year label and the
 * nested month list from the row view. unbind clears both fields and throws if it is called a
 * second time, since target is null by then.
 */
package com.calvenex.game.solitaire.ui.event;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class DailyChallengeTrophyFragment$TrophyListViewHolder_ViewBinding implements Unbinder {
  private DailyChallengeTrophyFragment.TrophyListViewHolder target;

  @UiThread
  public DailyChallengeTrophyFragment$TrophyListViewHolder_ViewBinding(DailyChallengeTrophyFragment.TrophyListViewHolder target, View source) {
    this.target = target;

    // Both lookups throw when the id is missing, so a row layout without tv_year or recycler_view
    // fails when the holder is created.
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyChallengeTrophyFragment.TrophyListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTvYear = null;
    target.mRecyclerView = null;
  }
}
