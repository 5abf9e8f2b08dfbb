/*
 * Binds SettlementAnimDialog's LottieAnimationView by id into the dialog's animView field, using
 * the window's decor view as the default root. unbind nulls that field once and throws on a second
 * call.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class SettlementAnimDialog_ViewBinding extends BaseDialog_ViewBinding {
  private SettlementAnimDialog target;

  @UiThread
  public SettlementAnimDialog_ViewBinding(SettlementAnimDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettlementAnimDialog_ViewBinding(SettlementAnimDialog target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming animView if the layout lacks that id or the view has another
    // type.
    target.animView = Utils.findRequiredViewAsType(source, R.id.animView, "field 'animView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SettlementAnimDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animView = null;

    super.unbind();
  }
}
