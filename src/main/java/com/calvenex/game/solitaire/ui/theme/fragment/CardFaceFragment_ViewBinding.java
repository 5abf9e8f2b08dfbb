/*
 * Binds the card-face fragment's views. The constructor finds the RecyclerView with id rvContent
 * inside the given root view and reads the grid span count from an integer resource, storing both
 * on the target. unbind clears only the RecyclerView field and leaves spanCount as it is.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class CardFaceFragment_ViewBinding implements Unbinder {
  private CardFaceFragment target;

  @UiThread
  public CardFaceFragment_ViewBinding(CardFaceFragment target, View source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view has another type, and the
      // quoted field name appears in that error message.
      target.rvCardFace = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvCardFace'", RecyclerView.class);
      Context context = source.getContext();
      target.spanCount = context.getResources().getInteger(R.integer.theme_list_span_count);
  }

  @Override
  @CallSuper
  public void unbind() {
      CardFaceFragment target = this.target;
      // A second unbind call fails here, because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.rvCardFace = null;
  }
}
