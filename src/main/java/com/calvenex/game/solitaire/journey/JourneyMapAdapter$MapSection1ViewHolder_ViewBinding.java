/*
 * Binds three path images and three level views of a later journey map section into the holder's
 * arrays. Ids 1 to 3 fill indexes 0 to 2, which the holder relies on when it gives slot i the
 * level firstLevel + i. unbind nulls both arrays and forgets the holder.
 */
package com.calvenex.game.solitaire.journey;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calvenex.game.solitaire.view.FilledImageView;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class JourneyMapAdapter$MapSection1ViewHolder_ViewBinding implements Unbinder {
  private JourneyMapAdapter.MapSection1ViewHolder target;

  @UiThread
  public JourneyMapAdapter$MapSection1ViewHolder_ViewBinding(JourneyMapAdapter.MapSection1ViewHolder target,
      View source) {
    this.target = target;

    // The same three-id lookup serves both the section_1 and section_2 layouts, so each layout
    // must contain fiv_1 to fiv_3 and level_view_1 to level_view_3.
    target.mFivs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.fiv_1, "field 'mFivs'", FilledImageView.class), Utils.findRequiredViewAsType(source, R.id.fiv_2, "field 'mFivs'", FilledImageView.class), Utils.findRequiredViewAsType(source, R.id.fiv_3, "field 'mFivs'", FilledImageView.class));
    target.mLevelViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.level_view_1, "field 'mLevelViews'", JourneyLevelView.class), Utils.findRequiredViewAsType(source, R.id.level_view_2, "field 'mLevelViews'", JourneyLevelView.class), Utils.findRequiredViewAsType(source, R.id.level_view_3, "field 'mLevelViews'", JourneyLevelView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    JourneyMapAdapter.MapSection1ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFivs = null;
    target.mLevelViews = null;
  }
}
