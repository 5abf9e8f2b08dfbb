/*
 * Looks up the dialog's views by id in the window's decor view, stores them in the dialog's fields
 * and routes clicks on the container, dialog and close views to clickHandler. Each lookup requires
 * the view to exist with the expected type, so the content view must already be set when this is
 * built. unbind reverses all of this and may run only once.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

public class MagicStoreDialog_ViewBinding extends BaseDialog_ViewBinding {
  private MagicStoreDialog target;

  private View flContainerView;

  private View dialogView;

  private View closeView;

  @UiThread
  public MagicStoreDialog_ViewBinding(MagicStoreDialog target) {
    // Without an explicit source view, the binding searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagicStoreDialog_ViewBinding(final MagicStoreDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.magicCountView = Utils.findRequiredViewAsType(source, R.id.magicCountView, "field 'magicCountView'", MagicCountView.class);
    target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
    // flContainer is both a field and a click source, so it is looked up once and then cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.flContainer, "field 'flContainer' and method 'clickHandler'");
    target.flContainer = Utils.castView(view, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    flContainerView = view;
    // DebouncingOnClickListener ignores repeat taps that come too quickly, so one quick double tap
    // does not run clickHandler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    // R.id.dialog and vgClose have no fields; only their views are kept, so that unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MagicStoreDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.magicCountView = null;
    target.coinCountView = null;
    target.flContainer = null;
    target.rvItem = null;

    flContainerView.setOnClickListener(null);
    flContainerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // The base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
