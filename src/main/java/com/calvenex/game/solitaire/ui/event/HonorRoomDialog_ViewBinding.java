/*
 * Binds HonorRoomDialog's title bar, safe-area view, tab group and pager from the inflated tree,
 * and routes the close button to clickHandler through a debounced listener. unbind nulls the
 * dialog's fields, detaches that listener and then releases the base binding; it throws if called
 * a second time.
 */
package com.calvenex.game.solitaire.ui.event;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HonorRoomDialog_ViewBinding extends BaseDialog_ViewBinding {
  private HonorRoomDialog target;

  private View ivCloseView;

  @UiThread
  public HonorRoomDialog_ViewBinding(HonorRoomDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    // The safe-area view needs no cast because the dialog only changes its layout params.
    target.mViewSafeArea = Utils.findRequiredView(source, R.id.view_safe_area, "field 'mViewSafeArea'");
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    // The close button has no field in the dialog; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickHandler'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HonorRoomDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mFlTitle = null;
    target.mViewSafeArea = null;
    target.mRgTab = null;
    target.mViewPager = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    super.unbind();
  }
}
