/*
 * Binds the six views of CommonBonusResultFragment into its fields by ID when constructed and
 * clears them in unbind. This screen has no click bindings, so there are no listeners to attach or
 * remove.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class CommonBonusResultFragment_ViewBinding implements Unbinder {
  private CommonBonusResultFragment target;

  @UiThread
  public CommonBonusResultFragment_ViewBinding(CommonBonusResultFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the ID is missing from the layout or the
    // view has another type, so a layout mismatch shows up at bind time instead of as a later
    // null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.ivLight, "field 'ivLight'", ImageView.class);
    target.ivBonusBig = Utils.findRequiredViewAsType(source, R.id.ivBonusBig, "field 'ivBonusBig'", ImageView.class);
    target.ivBonusSmall = Utils.findRequiredViewAsType(source, R.id.ivBonusSmall, "field 'ivBonusSmall'", ImageView.class);
    target.tvBonusCount = Utils.findRequiredViewAsType(source, R.id.tvBonusCount, "field 'tvBonusCount'", TextView.class);
    target.ivDouble = Utils.findRequiredViewAsType(source, R.id.ivDouble, "field 'ivDouble'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonBonusResultFragment target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLight = null;
    target.ivBonusBig = null;
    target.ivBonusSmall = null;
    target.tvBonusCount = null;
    target.ivDouble = null;
  }
}
