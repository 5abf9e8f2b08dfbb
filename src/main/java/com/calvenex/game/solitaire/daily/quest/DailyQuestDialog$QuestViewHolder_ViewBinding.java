/*
 * Looks up each view of a quest list row by id and stores it in the matching field of a
 * QuestViewHolder, then clears those fields again on unbind. One instance serves one holder: the
 * constructor fills the fields once, and unbind may run only once.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class DailyQuestDialog$QuestViewHolder_ViewBinding implements Unbinder {
  private DailyQuestDialog.QuestViewHolder target;

  @UiThread
  public DailyQuestDialog$QuestViewHolder_ViewBinding(DailyQuestDialog.QuestViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so the row layout must contain all six ids.
    target.mTvQuest = Utils.findRequiredViewAsType(source, R.id.tv_quest, "field 'mTvQuest'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mIvBadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'mIvBadge'", ImageView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mIvTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'mIvTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw rather than run again, and nulling the
    // fields drops the holder's references to its views.
    DailyQuestDialog.QuestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQuest = null;
    target.mProgressBar = null;
    target.mTvProgress = null;
    target.mIvBadge = null;
    target.mTvPoint = null;
    target.mIvTick = null;
  }
}
