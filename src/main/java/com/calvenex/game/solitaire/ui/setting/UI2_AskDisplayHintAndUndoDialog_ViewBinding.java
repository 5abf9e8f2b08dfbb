/*
 * Binds the hint-and-undo prompt dialog's root, bar, prompt and arrow views to its fields. It
 * sends clicks on close, negative and positive to clickHandler. The five extra bottom views go
 * into mExtraBottomViews in the same order as the dialog's annotation, which the dialog's
 * reordering loop depends on. unbind clears the fields and listeners once, then hands over to the
 * base binding.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UI2_AskDisplayHintAndUndoDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null on unbind, so a second unbind can be detected.
   */
  private UI2_AskDisplayHintAndUndoDialog target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View viewClose;

  private View viewNegative;

  private View viewPositive;

  @UiThread
  public UI2_AskDisplayHintAndUndoDialog_ViewBinding(UI2_AskDisplayHintAndUndoDialog target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mOpBarExtra = Utils.findRequiredViewAsType(source, R.id.opBarExtra, "field 'mOpBarExtra'", LinearLayout.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    target.mIvArrowHint = Utils.findRequiredViewAsType(source, R.id.iv_arrow_hint, "field 'mIvArrowHint'", ImageView.class);
    target.mIvArrowUndo = Utils.findRequiredViewAsType(source, R.id.iv_arrow_undo, "field 'mIvArrowUndo'", ImageView.class);
    // These three views get no field, only a debounced listener that forwards the clicked view to
    // clickHandler for dispatch by id.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickHandler'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
    view = Utils.findRequiredView(source,R.id.vgNegative, "method 'clickHandler'");
    viewNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
    view = Utils.findRequiredView(source,R.id.vgPositive, "method 'clickHandler'");
    viewPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
    // Each lookup is required and fails if its id is absent; arrayFilteringNull would drop null
    // entries from the array.
    target.mExtraBottomViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.ll_setting_extra, "field 'mExtraBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_daily_challenge_extra, "field 'mExtraBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_new_game_extra, "field 'mExtraBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_hint_extra, "field 'mExtraBottomViews'"), 
        Utils.findRequiredView(source, R.id.ll_undo_extra, "field 'mExtraBottomViews'"));
  }

  @Override
  public void unbind() {
    UI2_AskDisplayHintAndUndoDialog target = this.target;
    // A repeated unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClRoot = null;
    target.mOpBarExtra = null;
    target.mTvPrompt = null;
    target.mIvArrowHint = null;
    target.mIvArrowUndo = null;
    target.mExtraBottomViews = null;

    // Each anonymous listener holds the captured dialog, so clearing it releases the dialog from
    // these views.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewNegative.setOnClickListener(null);
    viewNegative = null;
    viewPositive.setOnClickListener(null);
    viewPositive = null;

    super.unbind();
  }
}
