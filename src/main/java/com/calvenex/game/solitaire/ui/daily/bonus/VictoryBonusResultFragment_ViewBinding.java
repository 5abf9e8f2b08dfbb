/*
 * Binds the icon and message views of VictoryBonusResultFragment by ID and puts a debounced
 * listener on the done view that calls clickHandle. unbind nulls both fields and detaches the
 * listener, and a second call throws.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class VictoryBonusResultFragment_ViewBinding implements Unbinder {
  private VictoryBonusResultFragment target;

  /**
   * vgDone has no field in the fragment, so this is the only reference unbind can use to remove
   * its listener.
   */
  private View viewDone;

  @UiThread
  public VictoryBonusResultFragment_ViewBinding(
      final VictoryBonusResultFragment target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vgDone, "method 'clickHandle'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VictoryBonusResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvMessage = null;

    // Detaching the listener keeps a late tap from calling clickHandle after the fields have been
    // cleared.
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
