/*
 * Binds ten view fields of UI2_StyleDialog and attaches listeners to the close, preview and
 * cancel-preview views that all forward to clickHandler, which tells them apart by id. The
 * superclass binding runs first, and unbind clears this class's fields and listeners before
 * calling the superclass unbind. A second unbind throws.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.CardDesktopDisplay;
import com.talsaren.calvenex.solitaire.R;

import h.b_2;
import h.c_2;

public class UI2_StyleDialog_ViewBinding extends BaseDialog_ViewBinding {
  @UiThread
  public UI2_StyleDialog_ViewBinding(UI2_StyleDialog target, View view) {
    // The base dialog's bindings are set up before this class's fields.
    super(target, view);
    this.target = target;

    target.mClRoot = c_2.e(view, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mFlTitle = c_2.e(view, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    target.mViewSafeArea = c_2.d(view, R.id.view_safe_area, "field 'mViewSafeArea'");
    target.mRgTab = c_2.e(view, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.ivBackground = c_2.e(view, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.mTvCoinCount = c_2.e(view, R.id.tv_coin_count, "field 'mTvCoinCount'", TextView.class);
    target.mGroupNonePreviewUI = c_2.e(view, R.id.none_preview_ui, "field 'mGroupNonePreviewUI'", Group.class);
    target.mGroupPreviewUI = c_2.e(view, R.id.preview_ui, "field 'mGroupPreviewUI'", Group.class);
    target.mCardDisplay = c_2.e(view, R.id.card_display, "field 'mCardDisplay'", CardDesktopDisplay.class);
    target.mViewPager = c_2.e(view, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    View clickView = c_2.d(view, com.ironsource.sdk.mediation.R.id.iv_close, "method 'clickHandler'");
    // Each click view is kept in a field so that unbind can detach its listener later.
    closeView = clickView;
    clickView.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });
    clickView = c_2.d(view, R.id.btn_preview, "method 'clickHandler'");
    previewView = clickView;
    clickView.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });
    clickView = c_2.d(view, R.id.btn_cancel_preview, "method 'clickHandler'");
    cancelPreviewView = clickView;
    clickView.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_StyleDialog target = this.target;
    // The null target marks an already cleared binding, so a repeated call fails here before
    // anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mClRoot = null;
    target.mFlTitle = null;
    target.mViewSafeArea = null;
    target.mRgTab = null;
    target.ivBackground = null;
    target.mTvCoinCount = null;
    target.mGroupNonePreviewUI = null;
    target.mGroupPreviewUI = null;
    target.mCardDisplay = null;
    target.mViewPager = null;

    // Each anonymous listener holds the target dialog, so clearing it stops these views from
    // keeping the dialog reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    cancelPreviewView.setOnClickListener(null);
    cancelPreviewView = null;

    // Called last, after this class has released its own fields and listeners.
    super.unbind();
  }

  private UI2_StyleDialog target;

  private View closeView;

  private View previewView;

  private View cancelPreviewView;
}
