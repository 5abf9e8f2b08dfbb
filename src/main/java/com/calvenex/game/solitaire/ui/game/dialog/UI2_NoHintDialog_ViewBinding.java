/*
 * Wires UI2_NoHintDialog to its layout. The constructor fills the dialog's three view fields and
 * attaches click listeners to four views, all of which forward to clickHandler; unbind reverses
 * this. The strings passed with each lookup name the field or method being bound. unbind may run
 * only once, because a second call throws.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import h.b_2;
import h.c_2;

public class UI2_NoHintDialog_ViewBinding extends BaseDialog_ViewBinding {

  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private UI2_NoHintDialog target;

  /**
   * These are kept so unbind can detach the listeners set here. view1 to view4 are btn_magic,
   * btn_new_game, iv_close and iv_info, in that order.
   */
  private View view1;
  private View view2;
  private View view3;
  private View view4;

  @UiThread
  public UI2_NoHintDialog_ViewBinding(final UI2_NoHintDialog target, View source) {
    super(target, source);
    this.target = target;

    target.mClRoot = c_2.e(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mDialog = c_2.e(source, R.id.dialog, "field 'mDialog'", ConstraintLayout.class);
    target.mTvPopup = c_2.e(source, R.id.tv_popup, "field 'mTvPopup'", TextView.class);

    this.view1 = c_2.d(source, R.id.btn_magic, "method 'clickHandler'");
    // Each listener forwards the tapped view itself, so clickHandler can tell the buttons apart by
    // id.
    view1.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });

    this.view2 = c_2.d(source, R.id.btn_new_game, "method 'clickHandler'");
    view2.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });

    this.view3 = c_2.d(source, R.id.iv_close, "method 'clickHandler'");
    view3.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });

    this.view4 = c_2.d(source, R.id.iv_info, "method 'clickHandler'");
    view4.setOnClickListener(new b_2() {
      @Override
      public void b(View view) {
        target.clickHandler(view);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_NoHintDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the cleanup makes a second unbind call throw instead of touching the
    // views again.
    this.target = null;

    target.mClRoot = null;
    target.mDialog = null;
    target.mTvPopup = null;

    // Removing the listener means the view no longer holds the anonymous listener that refers back
    // to the dialog.
    view1.setOnClickListener(null);
    view1 = null;

    view2.setOnClickListener(null);
    view2 = null;

    view3.setOnClickListener(null);
    view3 = null;

    view4.setOnClickListener(null);
    view4 = null;

    // The parent's bindings are released last, after this subclass's own.
    super.unbind();
  }
}
