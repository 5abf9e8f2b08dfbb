/*
 * Binds SubRtDialog's views and click handlers with Butter Knife. The constructor finds each
 * required view under the source view, stores the fields on the target, and attaches debouncing
 * click listeners that forward to clickHandler for the close button, the container and the
 * positive button. References to those three views are kept so that unbind() can detach their
 * listeners. unbind() then clears every field and delegates to the base binding.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.ButtonViewGroup;
import com.talsaren.calvenex.solitaire.R;

public class SubRtDialog_ViewBinding extends BaseDialog_ViewBinding {
  private SubRtDialog target;

  private View viewVgClose;

  private View viewFlContainer;

  private View viewVgPositive;

  @UiThread
  public SubRtDialog_ViewBinding(SubRtDialog target) {
    // With no source given, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubRtDialog_ViewBinding(final SubRtDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, using this description in its message, if the layout has no such
    // view. castView also checks that the view is a ButtonViewGroup.
    view = Utils.findRequiredView(source, R.id.vgClose, "field 'vgClose' and method 'clickHandler'");
    target.vgClose = Utils.castView(view, R.id.vgClose, "field 'vgClose'", ButtonViewGroup.class);
    viewVgClose = view;
    // The debouncing listener drops rapid repeat clicks before they reach clickHandler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    viewFlContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgPositive, "method 'clickHandler'");
    viewVgPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubRtDialog target = this.target;
    // Clearing target first makes a second unbind() fail here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgClose = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.tvPositive = null;

    viewVgClose.setOnClickListener(null);
    viewVgClose = null;
    viewFlContainer.setOnClickListener(null);
    viewFlContainer = null;
    viewVgPositive.setOnClickListener(null);
    viewVgPositive = null;

    // The base class's bindings are released after this class's own fields and listeners.
    super.unbind();
  }
}
