/*
 * Wires UI2_RtDialog to its layout. The constructor fills four view fields and gives btn_later,
 * iv_close and btn_rate click listeners that all forward to clickHandle. unbind clears the fields
 * and listeners, then the parent's bindings.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import h.b_2;
import h.c_2;

public class UI2_RtDialog_ViewBinding extends BaseDialog_ViewBinding {

  private UI2_RtDialog target;

  /**
   * view1 to view3 hold btn_later, iv_close and btn_rate so that unbind can detach their
   * listeners; rateView and ivStarAnim get no listener here.
   */
  private View view1;
  private View view2;
  private View view3;

  @UiThread
  public UI2_RtDialog_ViewBinding(final UI2_RtDialog target, View source) {
    super(target, source);
    this.target = target;

    target.mClRoot = c_2.e(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mDialog = c_2.e(source, R.id.dialog, "field 'mDialog'", ConstraintLayout.class);
    target.rtView = c_2.e(source, R.id.rateView, "field 'rtView'", RtView.class);
    target.ivStarAnim = c_2.e(source, R.id.ivStarAnim, "field 'ivStarAnim'", ImageView.class);

    this.view1 = c_2.d(source, R.id.btn_later, "method 'clickHandle'");
    view1.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        // The tapped view is passed through so clickHandle can dispatch on its id.
        target.clickHandle(view);
      }
    });

    this.view2 = c_2.d(source, R.id.iv_close, "method 'clickHandle'");
    view2.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandle(view);
      }
    });

    this.view3 = c_2.d(source, R.id.btn_rate, "method 'clickHandle'");
    view3.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandle(view);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_RtDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field and listener cleanup, so a repeated call reaches the exception
    // above.
    this.target = null;

    target.mClRoot = null;
    target.mDialog = null;
    target.rtView = null;
    target.ivStarAnim = null;

    view1.setOnClickListener(null);
    view1 = null;

    view2.setOnClickListener(null);
    view2 = null;

    view3.setOnClickListener(null);
    view3 = null;

    super.unbind();
  }
}
