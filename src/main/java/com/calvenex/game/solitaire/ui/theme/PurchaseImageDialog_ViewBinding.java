/*
 * Connects a PurchaseImageDialog to its layout: the constructor looks up three required image
 * views by id and stores them into the dialog's fields, then routes clicks on the container view
 * to the dialog's clickHandler through a debouncing listener. unbind undoes this once, clearing
 * the fields and the listener before the base binding clears its own; calling it a second time
 * throws.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class PurchaseImageDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private PurchaseImageDialog target;

  /**
   * Held only so unbind can remove the click listener installed on it.
   */
  private View clContainerView;

  @UiThread
  public PurchaseImageDialog_ViewBinding(PurchaseImageDialog target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseImageDialog_ViewBinding(final PurchaseImageDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.ivLight, "field 'ivLight'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clContainer, "method 'clickHandler'");
    clContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLight = null;
    target.ivImage = null;
    target.ivFrame = null;

    clContainerView.setOnClickListener(null);
    clContainerView = null;

    super.unbind();
  }
}
