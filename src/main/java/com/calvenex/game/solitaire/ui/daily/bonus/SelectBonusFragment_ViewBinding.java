/*
 * Connects a SelectBonusFragment to its view. The constructor fills the light, treasure, message
 * and both button fields by ID and puts debounced click listeners on the two buttons, each calling
 * clickHandle. unbind runs once, nulling the fragment's fields and detaching both listeners, and
 * throws if called again.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class SelectBonusFragment_ViewBinding implements Unbinder {
  private SelectBonusFragment target;

  /**
   * The button views are also kept here so unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View viewNegative;

  private View viewPositive;

  @UiThread
  public SelectBonusFragment_ViewBinding(final SelectBonusFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the layout lacks the ID or holds a
    // different view type.
    target.ivTreasureLightSmall = Utils.findRequiredViewAsType(source, R.id.ivTreasureLightSmall, "field 'ivTreasureLightSmall'", ImageView.class);
    target.ivTreasure = Utils.findRequiredViewAsType(source, R.id.ivTreasure, "field 'ivTreasure'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // The same object becomes the fragment field, the stored reference and the click source.
    // castView checks that it is a ViewGroup.
    view = Utils.findRequiredView(source, R.id.vgNegative, "field 'vgNegative' and method 'clickHandle'");
    target.vgNegative = Utils.castView(view, R.id.vgNegative, "field 'vgNegative'", ViewGroup.class);
    viewNegative = view;
    // Debouncing ignores a tap that arrives before the previous one has been handled, so a quick
    // double tap reaches clickHandle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgPositive, "field 'vgPositive' and method 'clickHandle'");
    target.vgPositive = Utils.castView(view, R.id.vgPositive, "field 'vgPositive'", ViewGroup.class);
    viewPositive = view;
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
    SelectBonusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running again.
    this.target = null;

    target.ivTreasureLightSmall = null;
    target.ivTreasure = null;
    target.tvMessage = null;
    target.vgNegative = null;
    target.vgPositive = null;

    // Removing the listeners keeps late taps from calling clickHandle on a fragment whose view
    // fields are now null.
    viewNegative.setOnClickListener(null);
    viewNegative = null;
    viewPositive.setOnClickListener(null);
    viewPositive = null;
  }
}
