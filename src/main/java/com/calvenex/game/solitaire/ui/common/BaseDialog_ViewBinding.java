/*
 * Binds BaseDialog's optional dialog container and clears it on unbind; a subclass binding must
 * call this unbind, which throws on a second call.
 */
package com.calvenex.game.solitaire.ui.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  @UiThread
  public BaseDialog_ViewBinding(BaseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog = null;
  }

  @UiThread
  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    // An optional lookup, so a layout without R.id.dialog leaves the field null instead of
    // throwing, matching its Nullable annotation.
    target.dialog = Utils.findOptionalViewAsType(source, R.id.dialog, "field 'dialog'", ViewGroup.class);
  }
}
