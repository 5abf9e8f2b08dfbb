/*
 * Binds the settings dialog's layout to a UI2_SettingDialog: the constructor looks up every view
 * it needs in the source view, stores them in the dialog's fields, and attaches click listeners.
 * Every one of those listeners calls the dialog's single clickHandler with the clicked view. The
 * base class BaseDialog_ViewBinding binds first and is released last, so its share of the work
 * wraps this class's share. unbind reverses the constructor's work: it clears the dialog's view
 * fields, detaches every listener and then hands over to the base class, and it may run only once
 * per instance.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import binding.ClickCallback;
import binding.ViewFinder;

/**
 * Holds only the views that got a click listener, so that unbind can detach those listeners later.
 * Views that are looked up only to fill a dialog field are not kept here, because nothing needs to
 * be undone on them beyond nulling the field.
 */
public class UI2_SettingDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Non-null from construction until the first unbind call, and null afterwards. unbind uses that
   * null to tell whether the bindings have already been released.
   */
  private UI2_SettingDialog target;

  /**
   * Each of the 29 view fields below stores a view that received a click listener in the
   * constructor. Each one is detached and set to null in unbind, so any new clickable view needs
   * both a field here and a matching pair of lines there.
   */
  private View viewIvOrientationPortrait;

  private View viewIvOrientationLandscape;

  private View viewIvOrientationAuto;

  /**
   * This row and the hint row below are also stored in dialog fields without a cast. Their undo
   * and hint toggles are bound separately, with no listener attached.
   */
  private View viewLlShowUndoWhenMenuHide;

  private View viewLlShowHintWhenMenuHide;

  private View viewTvCopyright;

  private View viewIvClose;

  private View viewLlStyle;

  private View viewLlSound;

  private View viewLlStatistics;

  private View viewLlEventReward;

  private View viewLlDraw3;

  private View viewLlAutoComplete;

  private View viewLlAutoHints;

  private View viewLlTapMove;

  private View viewLlLanguage;

  private View viewLlShowTimeMove;

  private View viewLlShowScore;

  private View viewLlShowCardSpots;

  private View viewLlShowFoundationAnimation;

  private View viewLlLeftHanded;

  private View viewLlShowWinningAnimation;

  private View viewLlShowBoosterButton;

  private View viewLlTutorial;

  private View viewLlRules;

  private View viewLlFaq;

  private View viewLlPrivacyPolicy;

  private View viewLlRating;

  private View viewLlContactUs;

  /**
   * Must be called with the dialog and the already inflated view tree that contains every id used
   * below. The annotation marks it for the UI thread, because it touches views and sets listeners.
   */
  @UiThread
  public UI2_SettingDialog_ViewBinding(UI2_SettingDialog target, View source) {
    // The base class receives the same dialog and source view before anything here runs. It is
    // released again by the super.unbind() call that ends unbind.
    super(target, source);

    // Kept so that unbind can reach the dialog later. The listeners below do not use this field:
    // they capture the constructor parameter.
    this.target = target;

    // Plain lookups come first: each call resolves the id in source and checks it against the
    // requested widget class in one step. The string only names which dialog field the binding
    // serves.
    target.mFlTitle = ViewFinder.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mToggleSound = ViewFinder.findRequiredViewAsType(source, R.id.toggle_sound, "field 'mToggleSound'", ToggleButton.class);
    target.mToggleDraw3 = ViewFinder.findRequiredViewAsType(source, R.id.toggle_draw3, "field 'mToggleDraw3'", ToggleButton.class);
    // Views that are both a field and a click target are fetched once as a plain View and then
    // cast separately. The untyped reference stays in this class for unbind, and the typed one
    // goes into the dialog.
    viewIvOrientationPortrait = ViewFinder.findRequiredView(source, R.id.iv_orientation_portrait, "field 'mIvOrientationPortrait' and method 'clickHandler'");
    target.mIvOrientationPortrait = ViewFinder.castView(viewIvOrientationPortrait, R.id.iv_orientation_portrait, "field 'mIvOrientationPortrait'", ImageView.class);
    // ClickCallback is passed to setOnClickListener, so it is a View.OnClickListener. Its doClick
    // override is where this binding routes the tap.
    viewIvOrientationPortrait.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        // Captures the constructor's target parameter, not the field. Until the listener is
        // removed in unbind, this view therefore keeps a reference to the dialog.
        target.clickHandler(v);
      }
    });

    // Same find, cast and listen sequence as the portrait icon. The three orientation icons share
    // clickHandler, so the handler has to tell them apart by the view it receives.
    viewIvOrientationLandscape = ViewFinder.findRequiredView(source, R.id.iv_orientation_landscape, "field 'mIvOrientationLandscape' and method 'clickHandler'");
    target.mIvOrientationLandscape = ViewFinder.castView(viewIvOrientationLandscape, R.id.iv_orientation_landscape, "field 'mIvOrientationLandscape'", ImageView.class);
    viewIvOrientationLandscape.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewIvOrientationAuto = ViewFinder.findRequiredView(source, R.id.iv_orientation_auto, "field 'mIvOrientationAuto' and method 'clickHandler'");
    target.mIvOrientationAuto = ViewFinder.castView(viewIvOrientationAuto, R.id.iv_orientation_auto, "field 'mIvOrientationAuto'", ImageView.class);
    viewIvOrientationAuto.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // These toggles and the language flag image are assigned to dialog fields only. No listener is
    // set on them here, so unbind merely nulls them.
    target.mToggleAutoComplete = ViewFinder.findRequiredViewAsType(source, R.id.toggle_auto_complete, "field 'mToggleAutoComplete'", ToggleButton.class);
    target.mToggleAutoHints = ViewFinder.findRequiredViewAsType(source, R.id.toggle_auto_hints, "field 'mToggleAutoHints'", ToggleButton.class);
    target.mToggleTapMove = ViewFinder.findRequiredViewAsType(source, R.id.toggle_tap_move, "field 'mToggleTapMove'", ToggleButton.class);
    target.mIvLanguageFlag = ViewFinder.findRequiredViewAsType(source, R.id.iv_language_flag, "field 'mIvLanguageFlag'", ImageView.class);
    target.mToggleShowTimeMove = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_time_move, "field 'mToggleShowTimeMove'", ToggleButton.class);
    target.mToggleShowScore = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_score, "field 'mToggleShowScore'", ToggleButton.class);
    target.mToggleShowCardSpots = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_card_spots, "field 'mToggleShowCardSpots'", ToggleButton.class);
    target.mToggleShowFoundationAnimation = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_foundation_animation, "field 'mToggleShowFoundationAnimation'", ToggleButton.class);
    target.mToggleLeftHanded = ViewFinder.findRequiredViewAsType(source, R.id.toggle_left_handed, "field 'mToggleLeftHanded'", ToggleButton.class);
    target.mToggleShowWinningAnimation = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_winning_animation, "field 'mToggleShowWinningAnimation'", ToggleButton.class);
    target.mToggleShowBoosterButton = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_booster_button, "field 'mToggleShowBoosterButton'", ToggleButton.class);
    // The row is stored in the dialog without castView. The dialog field must therefore accept a
    // plain View, and narrowing its type would need a cast step like the one used for the
    // orientation icons.
    viewLlShowUndoWhenMenuHide = ViewFinder.findRequiredView(source, R.id.ll_show_undo_when_menu_hide, "field 'mLlShowUndoWhenMenuHide' and method 'clickHandler'");
    target.mLlShowUndoWhenMenuHide = viewLlShowUndoWhenMenuHide;
    viewLlShowUndoWhenMenuHide.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowHintWhenMenuHide = ViewFinder.findRequiredView(source, R.id.ll_show_hint_when_menu_hide, "field 'mLlShowHintWhenMenuHide' and method 'clickHandler'");
    target.mLlShowHintWhenMenuHide = viewLlShowHintWhenMenuHide;
    viewLlShowHintWhenMenuHide.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // The toggles inside the undo and hint rows are bound after their rows. The order does not
    // matter, because each lookup is independent and uses only source.
    target.mToggleShowUndoWhenMenuHide = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_undo_when_menu_hide, "field 'mToggleShowUndoWhenMenuHide'", ToggleButton.class);
    target.mToggleShowHintWhenMenuHide = ViewFinder.findRequiredViewAsType(source, R.id.toggle_show_hint_when_menu_hide, "field 'mToggleShowHintWhenMenuHide'", ToggleButton.class);
    // This long run fills the dialog's text labels. None of them gets a listener, so unbind only
    // has to null them, and their order there does not have to match the order here.
    target.mTvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvStyle = ViewFinder.findRequiredViewAsType(source, R.id.tv_style, "field 'mTvStyle'", TextView.class);
    target.mTvSound = ViewFinder.findRequiredViewAsType(source, R.id.tv_sound, "field 'mTvSound'", TextView.class);
    target.mTvStatistics = ViewFinder.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mTvEventReward = ViewFinder.findRequiredViewAsType(source, R.id.tv_event_reward, "field 'mTvEventReward'", TextView.class);
    target.mTvDraw3Mode = ViewFinder.findRequiredViewAsType(source, R.id.tv_draw3_mode, "field 'mTvDraw3Mode'", TextView.class);
    target.mTvPreferences = ViewFinder.findRequiredViewAsType(source, R.id.tv_preferences, "field 'mTvPreferences'", TextView.class);
    target.mTvOrientation = ViewFinder.findRequiredViewAsType(source, R.id.tv_orientation, "field 'mTvOrientation'", TextView.class);
    target.mTvOrientationPortrait = ViewFinder.findRequiredViewAsType(source, R.id.tv_orientation_portrait, "field 'mTvOrientationPortrait'", TextView.class);
    target.mTvOrientationLandscape = ViewFinder.findRequiredViewAsType(source, R.id.tv_orientation_landscape, "field 'mTvOrientationLandscape'", TextView.class);
    target.mTvOrientationAuto = ViewFinder.findRequiredViewAsType(source, R.id.tv_orientation_auto, "field 'mTvOrientationAuto'", TextView.class);
    target.mTvAutoComplete = ViewFinder.findRequiredViewAsType(source, R.id.tv_auto_complete, "field 'mTvAutoComplete'", TextView.class);
    target.mTvAutoHints = ViewFinder.findRequiredViewAsType(source, R.id.tv_auto_hints, "field 'mTvAutoHints'", TextView.class);
    target.mTvTapMove = ViewFinder.findRequiredViewAsType(source, R.id.tv_tapmove, "field 'mTvTapMove'", TextView.class);
    target.mTvLanguage = ViewFinder.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
    target.mTvVisualStyle = ViewFinder.findRequiredViewAsType(source, R.id.tv_visual_style, "field 'mTvVisualStyle'", TextView.class);
    target.mTvShowTimeMoves = ViewFinder.findRequiredViewAsType(source, R.id.tv_time_moves, "field 'mTvShowTimeMoves'", TextView.class);
    target.mTvShowScore = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_score, "field 'mTvShowScore'", TextView.class);
    target.mTvShowCardSpot = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_card_spot, "field 'mTvShowCardSpot'", TextView.class);
    target.mTvShowFoundationAnimation = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_foundation_animation, "field 'mTvShowFoundationAnimation'", TextView.class);
    target.mTvLeftHandMode = ViewFinder.findRequiredViewAsType(source, R.id.tv_left_hand_mode, "field 'mTvLeftHandMode'", TextView.class);
    target.mTvWinningAnimation = ViewFinder.findRequiredViewAsType(source, R.id.tv_winning_animation, "field 'mTvWinningAnimation'", TextView.class);
    target.mTvShowBoosterButton = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_booster_button, "field 'mTvShowBoosterButton'", TextView.class);
    target.mTvShowUndoWhenMenuHide = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_undo_when_menu_hide, "field 'mTvShowUndoWhenMenuHide'", TextView.class);
    target.mTvShowHintWhenMenuHide = ViewFinder.findRequiredViewAsType(source, R.id.tv_show_hint_when_menu_hide, "field 'mTvShowHintWhenMenuHide'", TextView.class);
    target.mTvInfo = ViewFinder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvTutorial = ViewFinder.findRequiredViewAsType(source, R.id.tv_tutorial, "field 'mTvTutorial'", TextView.class);
    target.mTvRules = ViewFinder.findRequiredViewAsType(source, R.id.tv_rules, "field 'mTvRules'", TextView.class);
    target.mTvFaq = ViewFinder.findRequiredViewAsType(source, R.id.tv_faq, "field 'mTvFaq'", TextView.class);
    target.mTvPrivacyPolicy = ViewFinder.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy'", TextView.class);
    target.mTvRateUs = ViewFinder.findRequiredViewAsType(source, R.id.tv_rate_us, "field 'mTvRateUs'", TextView.class);
    target.mTvContactUs = ViewFinder.findRequiredViewAsType(source, R.id.tv_contact_us, "field 'mTvContactUs'", TextView.class);
    target.mTvVersion = ViewFinder.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    viewTvCopyright = ViewFinder.findRequiredView(source, R.id.tv_copyright, "field 'mTvCopyright' and method 'clickHandler'");
    target.mTvCopyright = ViewFinder.castView(viewTvCopyright, R.id.tv_copyright, "field 'mTvCopyright'", TextView.class);
    viewTvCopyright.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // The id comes from a different R class than every other lookup in this constructor. It still
    // has to resolve to a view inside source for the listener to be attached.
    viewIvClose = ViewFinder.findRequiredView(source, com.ironsource.sdk.mediation.R.id.iv_close, "method 'clickHandler'");
    viewIvClose.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // From here to the end of the constructor, each row is bound purely as a click target. The
    // label passed in names only the method, because no dialog field is assigned.
    viewLlStyle = ViewFinder.findRequiredView(source, R.id.ll_style, "method 'clickHandler'");
    viewLlStyle.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // Tapping the sound row goes to clickHandler with viewLlSound as its argument. The
    // mToggleSound bound earlier receives no click routing from this class.
    viewLlSound = ViewFinder.findRequiredView(source, R.id.ll_sound, "method 'clickHandler'");
    viewLlSound.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlStatistics = ViewFinder.findRequiredView(source, R.id.ll_statistics, "method 'clickHandler'");
    viewLlStatistics.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlEventReward = ViewFinder.findRequiredView(source, R.id.ll_event_reward, "method 'clickHandler'");
    viewLlEventReward.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlDraw3 = ViewFinder.findRequiredView(source, R.id.ll_draw3, "method 'clickHandler'");
    viewLlDraw3.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlAutoComplete = ViewFinder.findRequiredView(source, R.id.ll_auto_complete, "method 'clickHandler'");
    viewLlAutoComplete.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlAutoHints = ViewFinder.findRequiredView(source, R.id.ll_auto_hints, "method 'clickHandler'");
    viewLlAutoHints.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlTapMove = ViewFinder.findRequiredView(source, R.id.ll_tap_move, "method 'clickHandler'");
    viewLlTapMove.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // The language row opens no view of its own here. Any update to mIvLanguageFlag after a choice
    // has to happen in the dialog's handler.
    viewLlLanguage = ViewFinder.findRequiredView(source, R.id.ll_language, "method 'clickHandler'");
    viewLlLanguage.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowTimeMove = ViewFinder.findRequiredView(source, R.id.ll_show_time_move, "method 'clickHandler'");
    viewLlShowTimeMove.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowScore = ViewFinder.findRequiredView(source, R.id.ll_show_score, "method 'clickHandler'");
    viewLlShowScore.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowCardSpots = ViewFinder.findRequiredView(source, R.id.ll_show_card_spots, "method 'clickHandler'");
    viewLlShowCardSpots.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowFoundationAnimation = ViewFinder.findRequiredView(source, R.id.ll_show_foundation_animation, "method 'clickHandler'");
    viewLlShowFoundationAnimation.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlLeftHanded = ViewFinder.findRequiredView(source, R.id.ll_left_handed, "method 'clickHandler'");
    viewLlLeftHanded.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowWinningAnimation = ViewFinder.findRequiredView(source, R.id.ll_show_winning_animation, "method 'clickHandler'");
    viewLlShowWinningAnimation.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlShowBoosterButton = ViewFinder.findRequiredView(source, R.id.ll_show_booster_button, "method 'clickHandler'");
    viewLlShowBoosterButton.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlTutorial = ViewFinder.findRequiredView(source, R.id.ll_tutorial, "method 'clickHandler'");
    viewLlTutorial.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlRules = ViewFinder.findRequiredView(source, R.id.ll_rules, "method 'clickHandler'");
    viewLlRules.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlFaq = ViewFinder.findRequiredView(source, R.id.ll_faq, "method 'clickHandler'");
    viewLlFaq.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlPrivacyPolicy = ViewFinder.findRequiredView(source, R.id.ll_privacy_policy, "method 'clickHandler'");
    viewLlPrivacyPolicy.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    viewLlRating = ViewFinder.findRequiredView(source, R.id.ll_rating, "method 'clickHandler'");
    viewLlRating.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });

    // The last of the 29 listeners. Every stored view field now holds a view with a listener
    // attached, and that is exactly the state unbind expects to undo.
    viewLlContactUs = ViewFinder.findRequiredView(source, R.id.ll_contact_us, "method 'clickHandler'");
    viewLlContactUs.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
  }

  /**
   * Releases the bindings exactly once. A second call throws instead of repeating the work,
   * because the listener views are set to null below and calling setOnClickListener on them again
   * would fail.
   */
  @Override
  public void unbind() {
    // A local copy is needed because this.target is cleared before the dialog's fields are. The
    // nulling calls below still need a reference to the dialog.
    UI2_SettingDialog target = this.target;
    // This check is the only protection against a double unbind. If it were removed, the second
    // call would fail later with a NullPointerException on the first stored view instead of this
    // clearer message.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared first, so that the state that marks the bindings as released is set before any other
    // step runs.
    this.target = null;

    // Nulls all 56 dialog fields that the constructor assigned. Afterwards the dialog no longer
    // holds the view tree, and any dialog code that reads these fields after unbind will see null.
    target.mFlTitle = null;
    target.mScrollView = null;
    target.mToggleSound = null;
    target.mToggleDraw3 = null;
    target.mIvOrientationPortrait = null;
    target.mIvOrientationLandscape = null;
    target.mIvOrientationAuto = null;
    target.mToggleAutoComplete = null;
    target.mToggleAutoHints = null;
    target.mToggleTapMove = null;
    target.mIvLanguageFlag = null;
    target.mToggleShowTimeMove = null;
    target.mToggleShowScore = null;
    target.mToggleShowCardSpots = null;
    target.mToggleShowFoundationAnimation = null;
    target.mToggleLeftHanded = null;
    target.mToggleShowWinningAnimation = null;
    target.mToggleShowBoosterButton = null;
    target.mLlShowUndoWhenMenuHide = null;
    target.mLlShowHintWhenMenuHide = null;
    target.mToggleShowUndoWhenMenuHide = null;
    target.mToggleShowHintWhenMenuHide = null;
    target.mTvTitle = null;
    target.mTvStyle = null;
    target.mTvSound = null;
    target.mTvStatistics = null;
    target.mTvEventReward = null;
    target.mTvDraw3Mode = null;
    target.mTvPreferences = null;
    target.mTvOrientation = null;
    target.mTvOrientationPortrait = null;
    target.mTvOrientationLandscape = null;
    target.mTvOrientationAuto = null;
    target.mTvAutoComplete = null;
    target.mTvAutoHints = null;
    target.mTvTapMove = null;
    target.mTvLanguage = null;
    target.mTvVisualStyle = null;
    target.mTvShowTimeMoves = null;
    target.mTvShowScore = null;
    target.mTvShowCardSpot = null;
    target.mTvShowFoundationAnimation = null;
    target.mTvLeftHandMode = null;
    target.mTvWinningAnimation = null;
    target.mTvShowBoosterButton = null;
    target.mTvShowUndoWhenMenuHide = null;
    target.mTvShowHintWhenMenuHide = null;
    target.mTvInfo = null;
    target.mTvTutorial = null;
    target.mTvRules = null;
    target.mTvFaq = null;
    target.mTvPrivacyPolicy = null;
    target.mTvRateUs = null;
    target.mTvContactUs = null;
    target.mTvVersion = null;
    target.mTvCopyright = null;

    // Each stored view loses its listener before its reference is dropped. Both steps of each pair
    // are needed: removing the listener breaks the view's hold on the dialog, and nulling the
    // field drops this binding's hold on the view.
    viewIvOrientationPortrait.setOnClickListener(null);
    viewIvOrientationPortrait = null;
    viewIvOrientationLandscape.setOnClickListener(null);
    viewIvOrientationLandscape = null;
    viewIvOrientationAuto.setOnClickListener(null);
    viewIvOrientationAuto = null;
    viewLlShowUndoWhenMenuHide.setOnClickListener(null);
    viewLlShowUndoWhenMenuHide = null;
    viewLlShowHintWhenMenuHide.setOnClickListener(null);
    viewLlShowHintWhenMenuHide = null;
    viewTvCopyright.setOnClickListener(null);
    viewTvCopyright = null;
    // The close icon is released here like the rows, even though it never had a dialog field to
    // null above.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlStyle.setOnClickListener(null);
    viewLlStyle = null;
    viewLlSound.setOnClickListener(null);
    viewLlSound = null;
    viewLlStatistics.setOnClickListener(null);
    viewLlStatistics = null;
    viewLlEventReward.setOnClickListener(null);
    viewLlEventReward = null;
    viewLlDraw3.setOnClickListener(null);
    viewLlDraw3 = null;
    viewLlAutoComplete.setOnClickListener(null);
    viewLlAutoComplete = null;
    viewLlAutoHints.setOnClickListener(null);
    viewLlAutoHints = null;
    viewLlTapMove.setOnClickListener(null);
    viewLlTapMove = null;
    viewLlLanguage.setOnClickListener(null);
    viewLlLanguage = null;
    viewLlShowTimeMove.setOnClickListener(null);
    viewLlShowTimeMove = null;
    viewLlShowScore.setOnClickListener(null);
    viewLlShowScore = null;
    viewLlShowCardSpots.setOnClickListener(null);
    viewLlShowCardSpots = null;
    viewLlShowFoundationAnimation.setOnClickListener(null);
    viewLlShowFoundationAnimation = null;
    viewLlLeftHanded.setOnClickListener(null);
    viewLlLeftHanded = null;
    viewLlShowWinningAnimation.setOnClickListener(null);
    viewLlShowWinningAnimation = null;
    viewLlShowBoosterButton.setOnClickListener(null);
    viewLlShowBoosterButton = null;
    viewLlTutorial.setOnClickListener(null);
    viewLlTutorial = null;
    viewLlRules.setOnClickListener(null);
    viewLlRules = null;
    viewLlFaq.setOnClickListener(null);
    viewLlFaq = null;
    viewLlPrivacyPolicy.setOnClickListener(null);
    viewLlPrivacyPolicy = null;
    viewLlRating.setOnClickListener(null);
    viewLlRating = null;
    viewLlContactUs.setOnClickListener(null);
    viewLlContactUs = null;

    // Runs last, after this class has finished its own cleanup, so the base class is released in
    // the reverse order of the constructor's super call.
    super.unbind();
  }
}
