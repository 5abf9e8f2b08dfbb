/*
 * Binds the level row holder's tv_level TextView into mTvLevel when constructed and clears it in
 * unbind, which throws if the binding was already cleared.
 */
package com.calvenex.game.solitaire.daily.leaderboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class DailyLeaderboardDialog$LevelAdapter$LevelViewHolder_ViewBinding implements Unbinder {
  private DailyLeaderboardDialog.LevelAdapter.LevelViewHolder target;

  @UiThread
  public DailyLeaderboardDialog$LevelAdapter$LevelViewHolder_ViewBinding(
      DailyLeaderboardDialog.LevelAdapter.LevelViewHolder target, View source) {
    this.target = target;

    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyLeaderboardDialog.LevelAdapter.LevelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated unbind hits the check above.
    this.target = null;

    target.mTvLevel = null;
  }
}
