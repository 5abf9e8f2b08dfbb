/*
 * Connects NoHintDialog to its inflated layout. The constructor finds each view in source, stores
 * the bound ones in the dialog's fields and sends clicks to clickHandler or clickMagic through
 * debouncing listeners; unbind undoes all of it. Required views throw when missing from the
 * layout. The magic counter, the guidance image and the magic button may be absent, which is why
 * the dialog checks them for null. The views that hold listeners are kept here so unbind can
 * detach them.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.talsaren.calvenex.solitaire.R;

public class NoHintDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private NoHintDialog target;

  /**
   * These views hold listeners and are kept only so unbind can remove them.
   */
  private View randomDealView;
  private View winDealView;
  private View dailyChallengeView;
  private View replayView;
  private View dialogView;
  private View closeView;
  private View containerView;
  /**
   * Stays null when the layout has no vgMagic.
   */
  private View magicView;

  public NoHintDialog_ViewBinding(NoHintDialog target, View source) {
  	super(target, source);

      this.target = target;

      // The optional lookup yields null rather than throwing when the layout lacks the view;
      // hideSystemUi and onCreate check for that.
      target.magicCountView = Utils.findOptionalViewAsType(source, R.id.magicCountView, "field 'magicCountView'", MagicCountView.class);
      target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
      // Looked up once and used both as a field and as a click source. The description string
      // names both roles for the error raised if the view is missing.
      View view1 = Utils.findRequiredView(source, R.id.vgRandomDeal, "field 'vgRandomDeal' and method 'clickHandler'");
      target.vgRandomDeal = Utils.castView(view1, R.id.vgRandomDeal, "field 'vgRandomDeal'", ViewGroup.class);
      this.randomDealView = view1;
      // DebouncingOnClickListener ignores clicks that follow too closely on one it has already
      // delivered.
      view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      View view2 = Utils.findRequiredView(source, R.id.vgWinDeal, "field 'vgWinDeal' and method 'clickHandler'");
      target.vgWinDeal = Utils.castView(view2, R.id.vgWinDeal, "field 'vgWinDeal'", ViewGroup.class);
      this.winDealView = view2;
      view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      View view3 = Utils.findRequiredView(source, R.id.vgDailyChallenge, "field 'vgDailyChallenge' and method 'clickHandler'");
      target.vgDailyChallenge = Utils.castView(view3, R.id.vgDailyChallenge, "field 'vgDailyChallenge'", ViewGroup.class);
      this.dailyChallengeView = view3;
      view3.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      View view4 = Utils.findRequiredView(source, R.id.vgReplay, "field 'vgReplay' and method 'clickHandler'");
      target.vgReplay = Utils.castView(view4, R.id.vgReplay, "field 'vgReplay'", ViewGroup.class);
      this.replayView = view4;
      view4.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      target.ivGuidance = Utils.findOptionalViewAsType(source, R.id.ivGuidance, "field 'ivGuidance'", ImageView.class);
      target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);
      // The dialog body gets a listener too, but clickHandler has no case for it. Tapping it
      // neither sets a result nor closes the screen, while a tap on flContainer does close it.
      View view5 = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
      this.dialogView = view5;
      view5.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      View view6 = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
      this.closeView = view6;
      view6.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      View view7 = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
      this.containerView = view7;
      view7.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View paramView) {
              target.clickHandler(paramView);
          }
      });
      // Unlike the other views, vgMagic is looked up directly and wired only when present,
      // matching the @Optional on clickMagic.
      view7 = source.findViewById(R.id.vgMagic);
      if (view7 != null) {
          view7 = this.magicView = view7;
          view7.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View paramView) {
                  target.clickMagic();
              }
          });
      }
  }

  @Override
  public void unbind() {
  	// A second call to unbind throws, because the first one clears target.
  	NoHintDialog target = this.target;
  	if (target == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
      
      this.target = null;

      // Nulls the fields so the dialog holds no views after unbinding.
      target.magicCountView = null;
      target.tvMessage = null;
      target.vgRandomDeal = null;
      target.vgWinDeal = null;
      target.vgDailyChallenge = null;
      target.vgReplay = null;
      target.ivGuidance = null;
      target.mIvRedPoint = null;

      // Each kept view loses its listener, which would otherwise still reference the dialog.
      this.randomDealView.setOnClickListener(null);
  	this.randomDealView = null;
      this.winDealView.setOnClickListener(null);
  	this.winDealView = null;
      this.dailyChallengeView.setOnClickListener(null);
  	this.dailyChallengeView = null;
      this.replayView.setOnClickListener(null);
  	this.replayView = null;
      this.dialogView.setOnClickListener(null);
  	this.dialogView = null;
      this.closeView.setOnClickListener(null);
  	this.closeView = null;
      this.containerView.setOnClickListener(null);
  	this.containerView = null;
      // The check is needed because magicView is set only when vgMagic existed.
      if (this.magicView != null) {
  	    this.magicView.setOnClickListener(null);
  	    this.magicView = null;
      }

      // The base class releases its own bindings last.
      super.unbind();
  }
}
