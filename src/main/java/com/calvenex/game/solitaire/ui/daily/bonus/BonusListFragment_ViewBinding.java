/*
 * Connects a BonusListFragment to its inflated view. The constructor fills the title, list and
 * close fields by ID and puts debounced click listeners on the close and bonus button views, both
 * calling clickHandler. unbind reverses this once, nulling the fragment's fields and detaching
 * both listeners, and a second call throws.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class BonusListFragment_ViewBinding implements Unbinder {
  private BonusListFragment target;

  /**
   * Held here so unbind can still detach the listener after the fragment's vgClose field is
   * nulled.
   */
  private View viewClose;

  /**
   * vgButton has no field in the fragment, so this is the only reference unbind can use to remove
   * its listener.
   */
  private View viewButton;

  @UiThread
  public BonusListFragment_ViewBinding(final BonusListFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvBonus = Utils.findRequiredViewAsType(source, R.id.rvBonus, "field 'rvBonus'", RecyclerView.class);
    // Fetched as a plain View because the same object fills the vgClose field and receives the
    // listener. castView then checks that it really is a ViewGroup.
    view = Utils.findRequiredView(source, R.id.vgClose, "field 'vgClose' and method 'clickHandler'");
    target.vgClose = Utils.castView(view, R.id.vgClose, "field 'vgClose'", ViewGroup.class);
    viewClose = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches clickHandler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgButton, "method 'clickHandler'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusListFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvBonus = null;
    target.vgClose = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
