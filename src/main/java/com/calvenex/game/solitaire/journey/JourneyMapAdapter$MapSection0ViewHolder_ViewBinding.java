/*
 * Binds the two path images and two level views of the first journey map section into the holder's
 * arrays in id order, so indexes 0 and 1 line up with that section's first and second level.
 * unbind clears both arrays and detaches the holder.
 */
package com.calvenex.game.solitaire.journey;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calvenex.game.solitaire.view.FilledImageView;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class JourneyMapAdapter$MapSection0ViewHolder_ViewBinding implements Unbinder {
  private JourneyMapAdapter.MapSection0ViewHolder target;

  @UiThread
  public JourneyMapAdapter$MapSection0ViewHolder_ViewBinding(JourneyMapAdapter.MapSection0ViewHolder target,
      View source) {
    this.target = target;

    target.mFivs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.fiv_1, "field 'mFivs'", FilledImageView.class), Utils.findRequiredViewAsType(source, R.id.fiv_2, "field 'mFivs'", FilledImageView.class));
    target.mLevelViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.level_view_1, "field 'mLevelViews'", JourneyLevelView.class), Utils.findRequiredViewAsType(source, R.id.level_view_2, "field 'mLevelViews'", JourneyLevelView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    JourneyMapAdapter.MapSection0ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call has already set
    // the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFivs = null;
    target.mLevelViews = null;
  }
}
