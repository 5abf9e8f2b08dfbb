/*
 * Connects SettingDialog's view fields and click handling to its layout. The constructors look up
 * each required view by id under a root view and store switches, labels, icons and two frame
 * layouts into the dialog's fields. They attach a debouncing click listener to twelve views, and
 * every one of these forwards to target.clickHandler. The clicked views are also kept in this
 * object's own fields, because unbind needs them to detach the listeners after the dialog's fields
 * are cleared. Construction must come first, and unbind may run only once, since a second call
 * throws.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.Switch;
import com.talsaren.calvenex.solitaire.R;

public class SettingDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Dialog whose fields are filled here; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SettingDialog target;

  /**
   * Click-source views kept so unbind can remove their listeners; of these, the dialog itself
   * holds only mFlRemoveAd and mFlRestoreRemoveAd as fields.
   */
  private View viewFlRemoveAd;

  private View viewFlRestoreRemoveAd;

  private View viewFlContainer;

  private View viewDialog;

  private View viewFlLanguage;

  private View viewFlStatistics;

  private View viewFlHelp;

  private View viewFlPrivacyPolicy;

  private View viewFlScoringMode;

  private View viewFlRateUs;

  private View viewFlFeedback;

  private View viewVgClose;

  @UiThread
  public SettingDialog_ViewBinding(SettingDialog target) {
    // Uses the target window's decor view as the lookup root, so ids are searched across the whole
    // window; getWindow is dereferenced, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDialog_ViewBinding(final SettingDialog target, View source) {
    // The base binding runs first with the same target and root, before this class fills its own
    // fields.
    super(target, source);

    this.target = target;

    // Reused for each click source: it is found as a plain View, optionally cast into a dialog
    // field, saved for unbind, and then given a listener.
    View view;
    // Each lookup fails at once if the id is missing from the layout or the view is not of the
    // stated class; the quoted text names the field in that failure's message.
    target.switchCard = Utils.findRequiredViewAsType(source, R.id.switchCard, "field 'switchCard'", Switch.class);
    target.switchSound = Utils.findRequiredViewAsType(source, R.id.switchSound, "field 'switchSound'", Switch.class);
    target.switchTimeMove = Utils.findRequiredViewAsType(source, R.id.switchTimeMove, "field 'switchTimeMove'", Switch.class);
    target.switchLockOrientation = Utils.findRequiredViewAsType(source, R.id.switchLockOrientation, "field 'switchLockOrientation'", Switch.class);
    target.switchTapMove = Utils.findRequiredViewAsType(source, R.id.switchTapMove, "field 'switchTapMove'", Switch.class);
    target.switchAutoHint = Utils.findRequiredViewAsType(source, R.id.switchAutoHint, "field 'switchAutoHint'", Switch.class);
    target.switchLeftHand = Utils.findRequiredViewAsType(source, R.id.switchLeftHand, "field 'switchLeftHand'", Switch.class);
    target.switchVictoryAnim = Utils.findRequiredViewAsType(source, R.id.switchVictoryAnim, "field 'switchVictoryAnim'", Switch.class);
    target.switchScoreAnim = Utils.findRequiredViewAsType(source, R.id.switchScoreAnim, "field 'switchScoreAnim'", Switch.class);
    target.switchQuickPlay = Utils.findRequiredViewAsType(source, R.id.switchQuickPlay, "field 'switchQuickPlay'", Switch.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDraw3Mode = Utils.findRequiredViewAsType(source, R.id.tv_draw3_mode, "field 'mTvDraw3Mode'", TextView.class);
    target.mTvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'mTvSound'", TextView.class);
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvOrientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'mTvOrientation'", TextView.class);
    target.mTvTapMove = Utils.findRequiredViewAsType(source, R.id.tv_tapmove, "field 'mTvTapMove'", TextView.class);
    target.mTvHints = Utils.findRequiredViewAsType(source, R.id.tv_hints, "field 'mTvHints'", TextView.class);
    target.mTvLeftHandMode = Utils.findRequiredViewAsType(source, R.id.tv_left_hand_mode, "field 'mTvLeftHandMode'", TextView.class);
    target.mTvCongratulationsAnimation = Utils.findRequiredViewAsType(source, R.id.tv_congratulations_animation, "field 'mTvCongratulationsAnimation'", TextView.class);
    target.mTvScoreAnim = Utils.findRequiredViewAsType(source, R.id.tv_score_anim, "field 'mTvScoreAnim'", TextView.class);
    target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
    target.mIvLanguageRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_language_red_point, "field 'mIvLanguageRedPoint'", ImageView.class);
    target.mIvLanguage = Utils.findRequiredViewAsType(source, R.id.iv_language, "field 'mIvLanguage'", ImageView.class);
    // This view is both a dialog field (after the cast to FrameLayout) and a click source, so one
    // lookup serves both and the description names both.
    view = Utils.findRequiredView(source, R.id.flRemoveAd, "field 'mFlRemoveAd' and method 'clickHandler'");
    target.mFlRemoveAd = Utils.castView(view, R.id.flRemoveAd, "field 'mFlRemoveAd'", FrameLayout.class);
    viewFlRemoveAd = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-arms, so a fast
    // double tap calls clickHandler once; the clicked view is passed through, so one handler
    // serves every source.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.mTvRemoveAd = Utils.findRequiredViewAsType(source, R.id.tv_remove_ad, "field 'mTvRemoveAd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flRestoreRemoveAd, "field 'mFlRestoreRemoveAd' and method 'clickHandler'");
    target.mFlRestoreRemoveAd = Utils.castView(view, R.id.flRestoreRemoveAd, "field 'mFlRestoreRemoveAd'", FrameLayout.class);
    viewFlRestoreRemoveAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.mTvRestoreRemoveAd = Utils.findRequiredViewAsType(source, R.id.tv_restore_remove_ad, "field 'mTvRestoreRemoveAd'", TextView.class);
    target.mTvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mTvHelpRules = Utils.findRequiredViewAsType(source, R.id.tv_help_rules, "field 'mTvHelpRules'", TextView.class);
    target.mTvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy'", TextView.class);
    target.mTvScoringModeLabel = Utils.findRequiredViewAsType(source, R.id.tv_scoring_mode_label, "field 'mTvScoringModeLabel'", TextView.class);
    target.mTvScoringMode = Utils.findRequiredViewAsType(source, R.id.tv_scoring_mode, "field 'mTvScoringMode'", TextView.class);
    target.mTvQuickPlay = Utils.findRequiredViewAsType(source, R.id.tv_quick_play, "field 'mTvQuickPlay'", TextView.class);
    target.mTvRateUs = Utils.findRequiredViewAsType(source, R.id.tv_rate_us, "field 'mTvRateUs'", TextView.class);
    target.mTvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedBack'", TextView.class);
    // From here on the click sources are not dialog fields; only this object keeps them.
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    viewFlContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    // R.id.dialog also forwards to clickHandler, and the handling for that id is decided there.
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
    viewDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flLanguage, "method 'clickHandler'");
    viewFlLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flStatistics, "method 'clickHandler'");
    viewFlStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flHelp, "method 'clickHandler'");
    viewFlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flPrivacyPolicy, "method 'clickHandler'");
    viewFlPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flScoringMode, "method 'clickHandler'");
    viewFlScoringMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flRateUs, "method 'clickHandler'");
    viewFlRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flFeedback, "method 'clickHandler'");
    viewFlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    viewVgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method still
    // reaches the dialog, while a second call sees null and throws.
    SettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every bound reference lets the views be collected with the dialog, and any later
    // use of a field fails on null instead of touching a stale view.
    target.switchCard = null;
    target.switchSound = null;
    target.switchTimeMove = null;
    target.switchLockOrientation = null;
    target.switchTapMove = null;
    target.switchAutoHint = null;
    target.switchLeftHand = null;
    target.switchVictoryAnim = null;
    target.switchScoreAnim = null;
    target.switchQuickPlay = null;
    target.mTvTitle = null;
    target.mTvDraw3Mode = null;
    target.mTvSound = null;
    target.mTvTimes = null;
    target.mTvOrientation = null;
    target.mTvTapMove = null;
    target.mTvHints = null;
    target.mTvLeftHandMode = null;
    target.mTvCongratulationsAnimation = null;
    target.mTvScoreAnim = null;
    target.mTvLanguage = null;
    target.mIvLanguageRedPoint = null;
    target.mIvLanguage = null;
    target.mFlRemoveAd = null;
    target.mTvRemoveAd = null;
    target.mFlRestoreRemoveAd = null;
    target.mTvRestoreRemoveAd = null;
    target.mTvStatistics = null;
    target.mTvHelpRules = null;
    target.mTvPrivacyPolicy = null;
    target.mTvScoringModeLabel = null;
    target.mTvScoringMode = null;
    target.mTvQuickPlay = null;
    target.mTvRateUs = null;
    target.mTvFeedBack = null;

    // Listeners are removed through the saved views, not the dialog's fields, because those were
    // nulled just above; each listener holds the dialog, so detaching it breaks that link.
    viewFlRemoveAd.setOnClickListener(null);
    viewFlRemoveAd = null;
    viewFlRestoreRemoveAd.setOnClickListener(null);
    viewFlRestoreRemoveAd = null;
    viewFlContainer.setOnClickListener(null);
    viewFlContainer = null;
    viewDialog.setOnClickListener(null);
    viewDialog = null;
    viewFlLanguage.setOnClickListener(null);
    viewFlLanguage = null;
    viewFlStatistics.setOnClickListener(null);
    viewFlStatistics = null;
    viewFlHelp.setOnClickListener(null);
    viewFlHelp = null;
    viewFlPrivacyPolicy.setOnClickListener(null);
    viewFlPrivacyPolicy = null;
    viewFlScoringMode.setOnClickListener(null);
    viewFlScoringMode = null;
    viewFlRateUs.setOnClickListener(null);
    viewFlRateUs = null;
    viewFlFeedback.setOnClickListener(null);
    viewFlFeedback = null;
    viewVgClose.setOnClickListener(null);
    viewVgClose = null;

    // The base class clears its own bindings last, after this class's fields are gone.
    super.unbind();
  }
}
