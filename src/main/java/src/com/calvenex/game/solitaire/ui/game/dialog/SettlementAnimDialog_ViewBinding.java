/*
 * Binds SettlementAnimDialog's required animView from the inflated layout, throwing if the layout
 * lacks it, and unbind clears the field again.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class SettlementAnimDialog_ViewBinding extends BaseDialog_ViewBinding {
  private SettlementAnimDialog target;

  public SettlementAnimDialog_ViewBinding(SettlementAnimDialog target, View source) {
  	super(target, source);

      this.target = target;

      target.animView = Utils.findRequiredViewAsType(source, R.id.animView, "field 'animView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
  	SettlementAnimDialog target = this.target;
  	// A second unbind throws, because the first one nulls target.
  	if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
      
      this.target = null;

      target.animView = null;

      super.unbind();
  }
}
