/*
 * Full-screen dialog activity with two tab pages: a radio group picks the page and a ViewPager2
 * shows it, with swiping disabled so the tabs are the only way to switch. launch starts it from
 * any Context, and onCreate sets the layout, installs TabPagerAdapter and ties the radio group to
 * the pager. applyInsets pads the title bar and the safe-area view by the system insets.
 */
package com.calvenex.game.solitaire.ui.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import com.calvenex.game.solitaire.util.DimensionUtils;

import honor.EventFragment;

public class HonorRoomDialog extends BaseDialog {

  @BindView(R.id.fl_title)
  FrameLayout mFlTitle;
  @BindView(R.id.view_safe_area)
  View mViewSafeArea;
  @BindView(R.id.rg_tab)
  RadioGroup mRgTab;
  @BindView(R.id.view_pager)
  ViewPager2 mViewPager;

  public static void launch(Context context) {
    Intent intent = new Intent(context, HonorRoomDialog.class);
    safedkStartActivity(context, intent);
  }

  @Override
  protected void applyInsets(int l, int t, int r, int b) {
    super.applyInsets(l, t, r, b);
    mFlTitle.setPadding(l, t, r, mFlTitle.getPaddingBottom());
    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mFlTitle.getLayoutParams();
    // Title height is the dimension resource plus the top inset, matching the top padding set
    // above; e.g. a resource of 168 px with t = 63 gives 231 px.
    lp.height = DimensionUtils.spToPix(this, R.dimen.dp_64) + t;
    mFlTitle.setLayoutParams(lp);
    // The safe-area view takes the left, right and bottom insets as margins, while the top inset
    // goes to the title.
    lp = (ConstraintLayout.LayoutParams) mViewSafeArea.getLayoutParams();
    lp.leftMargin = l;
    lp.rightMargin = r;
    lp.bottomMargin = b;
    mViewSafeArea.setLayoutParams(lp);
  }

  @OnClick(R.id.iv_close)
  public void clickHandler(View view) {
    // Only iv_close is bound to this method, so it simply closes the activity.
    switch (view.getId()) {
      case R.id.iv_close:
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ui2_dialog_honor_room);
    TabPagerAdapter adapter = new TabPagerAdapter(this);
    mViewPager.setAdapter(adapter);
    mViewPager.setUserInputEnabled(false);
    mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_event maps to page 1; any other id, including -1 when the group is cleared, falls
        // back to page 0.
        int index = 0;
        switch (checkedId) {
          case R.id.rb_event:
            index = 1;
            break;
        }
        mViewPager.setCurrentItem(index);
      }
    });
  }

  // Logs the call, then starts the activity unless the intent is null
  public static void safedkStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

  public class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(FragmentActivity fragmentActivity) {
      super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
      Fragment fragment = null;
      // Positions run 0..1 because getItemCount returns 2, so the null starting value is never
      // returned.
      switch (position) {
        case 0:
          fragment = new DailyChallengeTrophyFragment();
          break;
        case 1:
          fragment = new EventFragment();
          break;
      }
      return fragment;
    }

    @Override
    public int getItemCount() {
      return 2;
    }
  }
}
