/*
 * Binds the fragment's RecyclerView field to the rvContent view of a root view, and nulls it again
 * on unbind.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class UI2_ThemeSetFragment_ViewBinding implements Unbinder {
  private UI2_ThemeSetFragment target;

  @UiThread
  public UI2_ThemeSetFragment_ViewBinding(UI2_ThemeSetFragment target, View source) {
    this.target = target;

    // Butter Knife's helper finds the view by id and casts it, and throws if it is missing or of
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UI2_ThemeSetFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's reference to the view.
    target.mRecyclerView = null;
  }
}
