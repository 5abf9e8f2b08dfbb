/*
 * Connects a DailyLeaderboardDialog to its inflated layout. The constructor first lets the base
 * binding do its part, then fills the dialog's view fields by id. It then attaches a debouncing
 * click listener to each view in CLICK_IDS, and each listener forwards to clickHandler. unbind
 * undoes this in reverse: it clears the fields and listeners, then calls the base unbind. It works
 * once per binding; a second call throws.
 */
package com.calvenex.game.solitaire.daily.leaderboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the leaderboard's views and routes close, both arrows, start and edit name to
 * clickHandler.
 */
public class DailyLeaderboardDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * The order here only fixes the slots in clickViews, which holds the matching views at the same
   * index. iv_arrow_left, iv_arrow_right and iv_edit_name are also bound as fields below.
   */
  private static final int[] CLICK_IDS = {R.id.iv_close, R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.btn_start_challenge, R.id.iv_edit_name};

  private DailyLeaderboardDialog target;

  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public DailyLeaderboardDialog_ViewBinding(final DailyLeaderboardDialog target, View source) {
    // The base class binds its own views before this class fills the dialog's fields.
    super(target, source);

    this.target = target;

    // Each required lookup fails with the quoted description if the id is missing from the layout,
    // so a layout change without a matching binding change shows up here.
    target.mViewSafeArea = Utils.findRequiredView(source, R.id.view_safe_area, "field 'mViewSafeArea'");
    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mIvArrowLeft = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
    target.mIvArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    target.mRvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'mRvLevel'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
    target.mTvParse = Utils.findRequiredViewAsType(source, R.id.tv_parse, "field 'mTvParse'", TextView.class);
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvEditName = Utils.findRequiredViewAsType(source, R.id.iv_edit_name, "field 'mIvEditName'", ImageView.class);
    // All five views share one handler. DebouncingOnClickListener keeps rapid repeated taps from
    // firing clickHandler more than once.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'clickHandler'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed so that clickHandler can tell the source apart by its id.
          target.clickHandler(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    DailyLeaderboardDialog target = this.target;
    // Clearing target below makes this check fire on any second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so that further unbind calls stop at the check above.
    this.target = null;

    target.mViewSafeArea = null;
    target.mFlTitle = null;
    target.mClRoot = null;
    target.mTvDate = null;
    target.mIvArrowLeft = null;
    target.mIvArrowRight = null;
    target.mRvLevel = null;
    target.mViewPager = null;
    target.mTvRank = null;
    target.mTvValue = null;
    target.mTvParse = null;
    target.mRgTab = null;
    target.mTvName = null;
    target.mIvEditName = null;
    // Removing the listeners drops their references to the dialog, so the views no longer keep it
    // reachable.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }

    // The base unbind runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
