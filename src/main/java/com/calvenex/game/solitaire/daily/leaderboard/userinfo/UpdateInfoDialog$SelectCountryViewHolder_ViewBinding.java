/*
 * Fills the flag and check-mark image fields of one country grid cell. SelectCountryViewHolder's
 * constructor calls it through ButterKnife.bind, and unbind nulls both fields again.
 */
package com.calvenex.game.solitaire.daily.leaderboard.userinfo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class UpdateInfoDialog$SelectCountryViewHolder_ViewBinding implements Unbinder {
  private UpdateInfoDialog.SelectCountryViewHolder target;

  @UiThread
  public UpdateInfoDialog$SelectCountryViewHolder_ViewBinding(UpdateInfoDialog.SelectCountryViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the item layout, or the lookup throws while the cell is being
    // created.
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateInfoDialog.SelectCountryViewHolder target = this.target;
    // A repeated unbind is detected because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCountry = null;
    target.mIvSelected = null;
  }
}
