/*
 * Binds UpdateDialog's four text fields from the inflated layout and sends clicks on vg_cancel and
 * vg_confirm to onViewClicked. Each click goes through a debouncing listener, which ignores clicks
 * that follow too closely on one already delivered. Every view is required, so a layout missing
 * one throws during binding. unbind clears the fields and detaches both listeners.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class UpdateDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UpdateDialog target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View cancelView;
  private View confirmView;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
  	super(target, source);

      this.target = target;

      target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
      target.mTvNegative = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvNegative'", TextView.class);
      target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvPositive'", TextView.class);
      // The vg_cancel and vg_confirm areas are separate from the tv_cancel and tv_confirm labels
      // bound above; only the areas receive clicks.
      View view1 = Utils.findRequiredView(source, R.id.vg_cancel, "method 'onViewClicked'");
      this.cancelView = view1;
      view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.onViewClicked(paramView);
          }
      });
      View view2 = Utils.findRequiredView(source, R.id.vg_confirm, "method 'onViewClicked'");
      this.confirmView = view2;
      view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.onViewClicked(paramView);
          }
      });
  }

  @Override
  public void unbind() {
  	UpdateDialog target = this.target;
  	// A second unbind throws, because the first one nulls target.
  	if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
      
      this.target = null;

      target.mTvTitle = null;
      target.mTvContent = null;
      target.mTvNegative = null;
      target.mTvPositive = null;

      this.cancelView.setOnClickListener(null);
  	this.cancelView = null;
      this.confirmView.setOnClickListener(null);
  	this.confirmView = null;

      super.unbind();
  }
}
