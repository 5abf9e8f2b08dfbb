/*
 * Binds a UI2_VictoryDialog2 to its layout: the constructor looks up each required view by id,
 * casts it into the matching field on the target and hooks the continue button to clickHandler
 * through a debouncing listener. unbind reverses all of this, nulling every field and the
 * listener, and throws if it runs a second time. The base binding is set up first in the
 * constructor and torn down last in unbind.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.UI2_VictoryResultItemView2;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public class UI2_VictoryDialog2_ViewBinding extends BaseDialog_ViewBinding {
  private UI2_VictoryDialog2 target;

  /**
   * Kept so unbind can detach the click listener from the continue button.
   */
  private View continueView;

  @UiThread
  public UI2_VictoryDialog2_ViewBinding(UI2_VictoryDialog2 target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here instead of
    // leaving a null field.
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", ConstraintLayout.class);
    target.mTvBeat = Utils.findRequiredViewAsType(source, R.id.tv_beat, "field 'mTvBeat'", TextView.class);
    target.mResultItemViewScore = Utils.findRequiredViewAsType(source, R.id.view_score, "field 'mResultItemViewScore'", UI2_VictoryResultItemView2.class);
    target.mResultItemViewMoves = Utils.findRequiredViewAsType(source, R.id.view_moves, "field 'mResultItemViewMoves'", UI2_VictoryResultItemView2.class);
    target.mResultItemViewTime = Utils.findRequiredViewAsType(source, R.id.view_time, "field 'mResultItemViewTime'", UI2_VictoryResultItemView2.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    target.mIvLight1 = Utils.findRequiredViewAsType(source, R.id.iv_light_1, "field 'mIvLight1'", ImageView.class);
    target.mIvLight2 = Utils.findRequiredViewAsType(source, R.id.iv_light_2, "field 'mIvLight2'", ImageView.class);
    target.mIvStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star_1, "field 'mIvStar1'", ImageView.class);
    target.mIvStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star_2, "field 'mIvStar2'", ImageView.class);
    target.mIvStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star_3, "field 'mIvStar3'", ImageView.class);
    target.mKonfettiView = Utils.findRequiredViewAsType(source, R.id.konfetti_view, "field 'mKonfettiView'", KonfettiView.class);

    // The button itself gets no field; only its click is bound, and the label lives in the
    // separate tv_continue view.
    View view = Utils.findRequiredView(source, R.id.btn_continue, "method 'clickHandler'");
    continueView = view;
    // The debouncing listener drops rapid repeat taps so clickHandler, which finishes the screen,
    // runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_VictoryDialog2 target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind hits
    // this exception.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mClRoot = null;
    target.mDialog = null;
    target.mTvBeat = null;
    target.mResultItemViewScore = null;
    target.mResultItemViewMoves = null;
    target.mResultItemViewTime = null;
    target.mTvContinue = null;
    target.mIvLight1 = null;
    target.mIvLight2 = null;
    target.mIvStar1 = null;
    target.mIvStar2 = null;
    target.mIvStar3 = null;
    target.mKonfettiView = null;

    // Removing the listener drops the anonymous class's hold on the old target.
    continueView.setOnClickListener(null);
    continueView = null;

    super.unbind();
  }
}
