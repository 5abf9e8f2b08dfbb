/*
 * Connects PreviewThemeDialog's annotated fields and its click handler to views in the dialog. The
 * constructor looks up each required view by id and assigns it to the target, while unbind clears
 * those references and the click listener. The one-argument constructor searches the window's
 * decor view.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class PreviewThemeDialog_ViewBinding extends BaseDialog_ViewBinding {
  private PreviewThemeDialog target;

  private View btnBackView;

  @UiThread
  public PreviewThemeDialog_ViewBinding(PreviewThemeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewThemeDialog_ViewBinding(PreviewThemeDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.mCardParent = Utils.findRequiredViewAsType(source, R.id.card_parent, "field 'mCardParent'", FrameLayout.class);
    target.clFace = Utils.findRequiredViewAsType(source, R.id.clFace, "field 'clFace'", ConstraintLayout.class);
    target.mOpBar = Utils.findRequiredViewAsType(source, R.id.opBar, "field 'mOpBar'", LinearLayout.class);
    target.mTvStockRemain = Utils.findRequiredViewAsType(source, R.id.tv_stock_remain, "field 'mTvStockRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Kept so unbind can remove the listener; the debouncing listener forwards clicks to the
    // target's onClick.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Five required lookups collected into one array; a missing id throws instead of leaving the
    // array shorter.
    target.mBottomViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.ll_setting, "field 'mBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_theme, "field 'mBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_new_game, "field 'mBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_hint, "field 'mBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_undo, "field 'mBottomViews'"));
  }

  @Override
  public void unbind() {
    PreviewThemeDialog target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.mCardParent = null;
    target.clFace = null;
    target.mOpBar = null;
    target.mTvStockRemain = null;
    target.mBottomViews = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    super.unbind();
  }
}
