/*
 * Connects a ThemeDialog to its layout: five views are stored into fields and also get a click
 * listener, the three red-dot images are stored only, and the close button and outer container get
 * only a listener. Each listener forwards the clicked view to ThemeDialog.clickHandler, which
 * tells the views apart by id. unbind clears the dialog's fields, then removes every listener,
 * then lets the base binding clear its part; a second call throws.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

public class ThemeDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ThemeDialog target;

  /**
   * Each of these view fields keeps a clicked view only so unbind can remove its listener later.
   */
  private View dialogView;

  private View coinCountViewView;

  private View ivCardFaceView;

  private View ivCardBackView;

  private View ivContentView;

  private View vgCloseView;

  private View flContainerView;

  @UiThread
  public ThemeDialog_ViewBinding(ThemeDialog target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeDialog_ViewBinding(final ThemeDialog target, View source) {
    // Base fields are bound first, before this class's own views.
    super(target, source);

    this.target = target;

    View view;
    // Looking the view up untyped and casting separately lets the same reference serve both the
    // typed field and the listener; the description string names the binding in the error raised
    // when the id is missing or the type does not match.
    view = Utils.findRequiredView(source, R.id.dialog, "field 'mFlDialog' and method 'clickHandler'");
    target.mFlDialog = Utils.castView(view, R.id.dialog, "field 'mFlDialog'", FrameLayout.class);
    dialogView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run clickHandler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coinCountView, "field 'coinCountView' and method 'clickHandler'");
    target.coinCountView = Utils.castView(view, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
    coinCountViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCardFace, "field 'ivCardFace' and method 'clickHandler'");
    target.ivCardFace = Utils.castView(view, R.id.ivCardFace, "field 'ivCardFace'", ImageView.class);
    ivCardFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.ivCardFaceRedPoint = Utils.findRequiredViewAsType(source, R.id.ivCardFaceRedPoint, "field 'ivCardFaceRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivCardBack, "field 'ivCardBack' and method 'clickHandler'");
    target.ivCardBack = Utils.castView(view, R.id.ivCardBack, "field 'ivCardBack'", ImageView.class);
    ivCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.ivCardBackRedPoint = Utils.findRequiredViewAsType(source, R.id.ivCardBackRedPoint, "field 'ivCardBackRedPoint'", ImageView.class);
    // The ivContent id fills the ivBackground field, which ThemeDialog uses as the background tab.
    view = Utils.findRequiredView(source, R.id.ivContent, "field 'ivBackground' and method 'clickHandler'");
    target.ivBackground = Utils.castView(view, R.id.ivContent, "field 'ivBackground'", ImageView.class);
    ivContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.ivBackgroundRedPoint = Utils.findRequiredViewAsType(source, R.id.ivBackgroundRedPoint, "field 'ivBackgroundRedPoint'", ImageView.class);
    // Click-only views: no field on the dialog refers to them.
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    vgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    flContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlDialog = null;
    target.coinCountView = null;
    target.ivCardFace = null;
    target.ivCardFaceRedPoint = null;
    target.ivCardBack = null;
    target.ivCardBackRedPoint = null;
    target.ivBackground = null;
    target.ivBackgroundRedPoint = null;

    // Removing listeners stops these views from keeping the dialog reachable through the anonymous
    // listeners.
    dialogView.setOnClickListener(null);
    dialogView = null;
    coinCountViewView.setOnClickListener(null);
    coinCountViewView = null;
    ivCardFaceView.setOnClickListener(null);
    ivCardFaceView = null;
    ivCardBackView.setOnClickListener(null);
    ivCardBackView = null;
    ivContentView.setOnClickListener(null);
    ivContentView = null;
    vgCloseView.setOnClickListener(null);
    vgCloseView = null;
    flContainerView.setOnClickListener(null);
    flContainerView = null;

    // The base binding is cleared last.
    super.unbind();
  }
}
