/*
 * Binds the trophy screen's outer list to the fragment's mRecyclerView field by id, and throws if
 * the layout lacks it. unbind clears the field once and throws on any later call, because target
 * is null by then.
 */
package com.calvenex.game.solitaire.ui.event;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class DailyChallengeTrophyFragment_ViewBinding implements Unbinder {
  private DailyChallengeTrophyFragment target;

  @UiThread
  public DailyChallengeTrophyFragment_ViewBinding(DailyChallengeTrophyFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyChallengeTrophyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRecyclerView = null;
  }
}
