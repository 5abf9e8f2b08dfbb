/*
 * Looks up CalvenexActivity's card area, bottom toolbar, status texts and overlay views, writes
 * them into the activity's fields, and installs debounced click listeners that pass clicks on to
 * clickHandler. Every lookup is required, so a layout that lacks one of these ids, or holds a view
 * of another type, throws during binding. The constructor must run after the content view is set.
 * unbind must run only once: it clears the fields and then detaches each listener it installed.
 */
package com.calvenex.game.solitaire.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.svganimation.toolkit.RenderView;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.talsaren.calvenex.solitaire.R;

/**
 * Binds CalvenexActivity's views. Eight of them send clicks to clickHandler, which must tell them
 * apart by the clicked view's id.
 */
public class CalvenexActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind; a second call finds null and throws.
   */
  private CalvenexActivity target;

  /**
   * Kept apart from the target's fields because unbind nulls those first and still needs these
   * views to detach their listeners.
   */
  private View ivBackgroundClickView;
  private View maskClickRectClickView;
  private View llSettingClickView;
  private View llThemeClickView;
  private View llNewGameClickView;
  private View llHintClickView;
  private View llUndoClickView;
  private View vgAutoCompleteClickView;

  @UiThread
  public CalvenexActivity_ViewBinding(CalvenexActivity target) {
    // Searches the window's whole decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A binding that extends this one must call this unbind from its own.
   */
  @CallSuper
  @Override
  public void unbind() {
    CalvenexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.ivBackground = null;
    target.mCardParent = null;
    target.mClickRectMaskView = null;
    target.clFace = null;
    target.mOpBar = null;
    target.mLLSetting = null;
    target.mLLTheme = null;
    target.mLLPlay = null;
    target.mLLHint = null;
    target.mLLUndo = null;
    target.mIvSetting = null;
    target.mIvTheme = null;
    target.mIvPlay = null;
    target.mIvNewGameRedPoint = null;
    target.mIvHint = null;
    target.mIvUndo = null;
    target.mTvSetting = null;
    target.mTvTheme = null;
    target.mTvPlay = null;
    target.mTvHint = null;
    target.mTvUndo = null;
    target.mTvScore = null;
    target.mTvTime = null;
    target.mTvMove = null;
    target.mStatusView = null;
    target.mHintTextView = null;
    target.mAdContainer = null;
    target.mVgAutoComplete = null;
    target.tvMode = null;
    target.renderView = null;
    target.mTvAutoComplete = null;
    target.mIvFinger = null;
    target.mTvStockRemain = null;
    // Only the array reference is dropped; its entries are the same toolbar views handled by the
    // click-view fields below.
    target.mBottomViews = null;

    // Removing each listener releases the anonymous class that holds the activity.
    ivBackgroundClickView.setOnClickListener(null);
    ivBackgroundClickView = null;
    maskClickRectClickView.setOnClickListener(null);
    maskClickRectClickView = null;
    llSettingClickView.setOnClickListener(null);
    llSettingClickView = null;
    llThemeClickView.setOnClickListener(null);
    llThemeClickView = null;
    llNewGameClickView.setOnClickListener(null);
    llNewGameClickView = null;
    llHintClickView.setOnClickListener(null);
    llHintClickView = null;
    llUndoClickView.setOnClickListener(null);
    llUndoClickView = null;
    vgAutoCompleteClickView.setOnClickListener(null);
    vgAutoCompleteClickView = null;
  }

  @UiThread
  public CalvenexActivity_ViewBinding(final CalvenexActivity target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);

    View view;
    // findRequiredView throws when the id is missing and castView throws when the view is not an
    // ImageView; the same view is kept in ivBackgroundClickView for unbind.
    target.ivBackground = Utils.castView(view = Utils.findRequiredView(source, R.id.ivBackground, "field 'ivBackground' and method 'clickHandler'"), R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    // Once one debounced click fires, all debounced listeners ignore clicks until the main thread
    // runs the posted re-enable, so a quick double tap reaches clickHandler once.
    ivBackgroundClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.mCardParent = Utils.findRequiredViewAsType(source, R.id.card_parent, "field 'mCardParent'", FrameLayout.class);

    // No cast here, so mask_click_rect may be any view type.
    target.mClickRectMaskView = view = Utils.findRequiredView(source, R.id.mask_click_rect, "field 'mClickRectMaskView' and method 'clickHandler'");
    maskClickRectClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.clFace = Utils.findRequiredViewAsType(source, R.id.clFace, "field 'clFace'", ConstraintLayout.class);

    target.mOpBar = Utils.findRequiredViewAsType(source, R.id.opBar, "field 'mOpBar'", LinearLayout.class);

    // Cast only to ViewGroup, so any layout class passes; this view is looked up again at the end
    // for mBottomViews.
    target.mLLSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLLSetting' and method 'clickHandler'"), R.id.ll_setting, "field 'mLLSetting'", ViewGroup.class);
    llSettingClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.mLLTheme = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_theme, "field 'mLLTheme' and method 'clickHandler'"), R.id.ll_theme, "field 'mLLTheme'", ViewGroup.class);
    llThemeClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    // The field mLLPlay is bound to ll_new_game, as mIvPlay and mTvPlay are to iv_new_game and
    // tv_new_game below.
    target.mLLPlay = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_new_game, "field 'mLLPlay' and method 'clickHandler'"), R.id.ll_new_game, "field 'mLLPlay'", ViewGroup.class);
    llNewGameClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.mLLHint = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_hint, "field 'mLLHint' and method 'clickHandler'"), R.id.ll_hint, "field 'mLLHint'", ViewGroup.class);
    llHintClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.mLLUndo = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_undo, "field 'mLLUndo' and method 'clickHandler'"), R.id.ll_undo, "field 'mLLUndo'", ViewGroup.class);
    llUndoClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);

    target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);

    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_new_game, "field 'mIvPlay'", ImageView.class);

    // Bound only as a field, with no click listener.
    target.mIvNewGameRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_new_game_red_point, "field 'mIvNewGameRedPoint'", ImageView.class);

    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'mIvHint'", ImageView.class);

    target.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'mIvUndo'", ImageView.class);

    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);

    target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'mTvTheme'", TextView.class);

    target.mTvPlay = Utils.findRequiredViewAsType(source, R.id.tv_new_game, "field 'mTvPlay'", TextView.class);

    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);

    target.mTvUndo = Utils.findRequiredViewAsType(source, R.id.tv_undo, "field 'mTvUndo'", TextView.class);

    // Score, time and move must be CalvenexStatusTextView in the layout, or the cast throws.
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", CalvenexStatusTextView.class);

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", CalvenexStatusTextView.class);

    target.mTvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'mTvMove'", CalvenexStatusTextView.class);

    // Kept as a plain View, so any view type with the status_view id passes.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");

    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.hint_label, "field 'mHintTextView'", TextView.class);

    // Cast only to ViewGroup, so any layout class with this id passes.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);

    // The last of the click targets; its view is kept in vgAutoCompleteClickView for unbind.
    target.mVgAutoComplete = Utils.castView(view = Utils.findRequiredView(source, R.id.vgAutoComplete, "field 'mVgAutoComplete' and method 'clickHandler'"), R.id.vgAutoComplete, "field 'mVgAutoComplete'", ViewGroup.class);
    vgAutoCompleteClickView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);

    // The cast to the toolkit's RenderView fails if the layout puts another type under this id.
    target.renderView = Utils.findRequiredViewAsType(source, R.id.renderView, "field 'renderView'", RenderView.class);

    target.mTvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tv_auto_complete, "field 'mTvAutoComplete'", TextView.class);

    target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'mIvFinger'", ImageView.class);

    // Bound only as a field; nothing here sets its text.
    target.mTvStockRemain = Utils.findRequiredViewAsType(source, R.id.tv_stock_remain, "field 'mTvStockRemain'", TextView.class);

    // Looks up the five toolbar groups again in the order setting, theme, new game, hint, undo.
    // Each lookup is required and throws when the view is missing, so no null ever reaches
    // arrayFilteringNull. The array therefore always holds five entries, the same view objects as
    // mLLSetting, mLLTheme, mLLPlay, mLLHint and mLLUndo.
    target.mBottomViews = Utils.arrayFilteringNull(
      Utils.findRequiredView(source, R.id.ll_setting, "field 'mBottomViews'"), 
      Utils.findRequiredView(source, R.id.ll_theme, "field 'mBottomViews'"), 
      Utils.findRequiredView(source, R.id.ll_new_game, "field 'mBottomViews'"), 
      Utils.findRequiredView(source, R.id.ll_hint, "field 'mBottomViews'"), 
      Utils.findRequiredView(source, R.id.ll_undo, "field 'mBottomViews'"));
  }
}
