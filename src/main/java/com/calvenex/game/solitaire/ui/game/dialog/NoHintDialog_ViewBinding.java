/*
 * Wires the no-hint dialog's layout to NoHintDialog. The constructor finds each view by id, fills
 * the dialog's view fields, and attaches debounced click listeners that forward to clickHandler,
 * or to clickMagic for the magic option. The magic counter, the guidance hand and the magic option
 * are looked up in a way that does not fail when absent, which lets the dialog's several layouts
 * share one class. unbind clears the fields and listeners once, then lets the base binding clear
 * its own.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.talsaren.calvenex.solitaire.R;

public class NoHintDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Non-null until unbind, which treats null as already unbound.
   */
  private NoHintDialog target;

  private View dialogView;

  private View randomDealView;

  private View winDealView;

  private View dailyChallengeView;

  private View replayView;

  private View closeView;

  private View containerView;

  /**
   * Stays null when the layout has no magic option; unbind checks for that.
   */
  private View magicView;

  @UiThread
  public NoHintDialog_ViewBinding(NoHintDialog target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoHintDialog_ViewBinding(final NoHintDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing required id throws IllegalStateException with the quoted description. Every layout
    // the dialog uses must therefore contain the panel, message, four option groups, red point,
    // close and container views.
    view = Utils.findRequiredView(source, R.id.dialog, "field 'mFlDialog' and method 'clickHandler'");
    target.mFlDialog = Utils.castView(view, R.id.dialog, "field 'mFlDialog'", FrameLayout.class);
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // The optional lookup gives null when the id is absent, and NoHintDialog checks magicCountView
    // before using it.
    target.magicCountView = Utils.findOptionalViewAsType(source, R.id.magicCountView, "field 'magicCountView'", MagicCountView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vgRandomDeal, "field 'vgRandomDeal' and method 'clickHandler'");
    // castView fails if the view is not a ViewGroup.
    target.vgRandomDeal = Utils.castView(view, R.id.vgRandomDeal, "field 'vgRandomDeal'", ViewGroup.class);
    randomDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgWinDeal, "field 'vgWinDeal' and method 'clickHandler'");
    target.vgWinDeal = Utils.castView(view, R.id.vgWinDeal, "field 'vgWinDeal'", ViewGroup.class);
    winDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgDailyChallenge, "field 'vgDailyChallenge' and method 'clickHandler'");
    target.vgDailyChallenge = Utils.castView(view, R.id.vgDailyChallenge, "field 'vgDailyChallenge'", ViewGroup.class);
    dailyChallengeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgReplay, "field 'vgReplay' and method 'clickHandler'");
    target.vgReplay = Utils.castView(view, R.id.vgReplay, "field 'vgReplay'", ViewGroup.class);
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // ivGuidance is optional in the same way.
    target.ivGuidance = Utils.findOptionalViewAsType(source, R.id.ivGuidance, "field 'ivGuidance'", ImageView.class);
    target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // The magic option is looked up directly and gets a listener only if present, matching
    // @Optional on clickMagic.
    view = source.findViewById(R.id.vgMagic);
    if (view != null) {
      magicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickMagic();
        }
      });
    }
  }

  @Override
  public void unbind() {
    NoHintDialog target = this.target;
    // Nulling target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlDialog = null;
    target.magicCountView = null;
    target.tvMessage = null;
    target.vgRandomDeal = null;
    target.vgWinDeal = null;
    target.vgDailyChallenge = null;
    target.vgReplay = null;
    target.ivGuidance = null;
    target.mIvRedPoint = null;

    // Listeners are removed so the views no longer hold the dialog through the anonymous classes.
    dialogView.setOnClickListener(null);
    dialogView = null;
    randomDealView.setOnClickListener(null);
    randomDealView = null;
    winDealView.setOnClickListener(null);
    winDealView = null;
    dailyChallengeView.setOnClickListener(null);
    dailyChallengeView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    // Skipped when the layout had no magic option.
    if (magicView != null) {
      magicView.setOnClickListener(null);
      magicView = null;
    }

    super.unbind();
  }
}
