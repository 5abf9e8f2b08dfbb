/*
 * Drives the game's settings screen. onCreate copies each stored preference from SettingViewModel
 * into a ToggleButton, and only then attaches listeners that pass each new checked state back to
 * the view model. Clicking a whole row flips its toggle, so it runs the same listener as tapping
 * the toggle itself. Other rows open child dialogs, store rating, a feedback email or the privacy
 * page. Orientation and language get callbacks that redraw the selected icon and the flag, window
 * insets resize the title bar and scroll view, and event handlers re-apply texts after a language
 * change and show purchase messages.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.event.HonorRoomDialog;
import com.calvenex.game.solitaire.ui.rule.UI2_FaqDialog;
import com.calvenex.game.solitaire.ui.rule.UI2_RuleDialog;
import com.calvenex.game.solitaire.ui.rule.UI2_TutorialDialog;
import com.calvenex.game.solitaire.ui.theme.UI2_StyleDialog;
import com.talsaren.calvenex.solitaire.R;

import e7.AdRemovalPurchasedEvent;
import e7.LanguageChangedEvent;

import e8.SettingViewModel;

import ga.c_2;

import java.util.List;
import java.util.Locale;

import kd.EventTracker;

import l8.DimenUtils;
import l8.LocaleUtils;
import l8.EmailUtils;
import l8.MessageToaster;

import x6.PurchaseErrorEvent;
import x6.RestoreCompletedEvent;

/**
 * Activity shown in dialog style through BaseDialog and started by launchForResult. The view model
 * is fetched in onCreate, so every handler below that touches viewModel relies on onCreate having
 * run first.
 */
public class UI2_SettingDialog extends BaseDialog {

    /**
     * Comes from ViewModelProviders scoped to this activity, so the same instance is returned
     * across configuration changes such as rotation. It is null until onCreate assigns it.
     */
    private SettingViewModel viewModel;

    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;

    /**
     * Each toggle below mirrors one boolean preference. Its checked state is set from the view
     * model in onCreate before its listener is attached.
     */
    @BindView(R.id.toggle_sound)
    ToggleButton mToggleSound;
    @BindView(R.id.toggle_draw3)
    ToggleButton mToggleDraw3;
    @BindView(R.id.iv_orientation_portrait)
    ImageView mIvOrientationPortrait;
    @BindView(R.id.iv_orientation_landscape)
    ImageView mIvOrientationLandscape;
    @BindView(R.id.iv_orientation_auto)
    ImageView mIvOrientationAuto;
    @BindView(R.id.toggle_auto_complete)
    ToggleButton mToggleAutoComplete;
    @BindView(R.id.toggle_auto_hints)
    ToggleButton mToggleAutoHints;
    @BindView(R.id.toggle_tap_move)
    ToggleButton mToggleTapMove;
    @BindView(R.id.iv_language_flag)
    ImageView mIvLanguageFlag;
    @BindView(R.id.toggle_show_time_move)
    ToggleButton mToggleShowTimeMove;
    @BindView(R.id.toggle_show_score)
    ToggleButton mToggleShowScore;
    @BindView(R.id.toggle_show_card_spots)
    ToggleButton mToggleShowCardSpots;
    @BindView(R.id.toggle_show_foundation_animation)
    ToggleButton mToggleShowFoundationAnimation;
    @BindView(R.id.toggle_left_handed)
    ToggleButton mToggleLeftHanded;
    @BindView(R.id.toggle_show_winning_animation)
    ToggleButton mToggleShowWinningAnimation;
    @BindView(R.id.toggle_show_booster_button)
    ToggleButton mToggleShowBoosterButton;
    @BindView(R.id.toggle_show_undo_when_menu_hide)
    ToggleButton mToggleShowUndoWhenMenuHide;
    @BindView(R.id.toggle_show_hint_when_menu_hide)
    ToggleButton mToggleShowHintWhenMenuHide;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_copyright)
    TextView mTvCopyright;
    /**
     * Rows that hold the undo and hint toggles. setupFooterInfo hides both unless the hint-shown
     * flag is set.
     */
    @BindView(R.id.ll_show_undo_when_menu_hide)
    View mLlShowUndoWhenMenuHide;
    @BindView(R.id.ll_show_hint_when_menu_hide)
    View mLlShowHintWhenMenuHide;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_style)
    TextView mTvStyle;
    @BindView(R.id.tv_sound)
    TextView mTvSound;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.tv_event_reward)
    TextView mTvEventReward;
    @BindView(R.id.tv_draw3_mode)
    TextView mTvDraw3Mode;
    @BindView(R.id.tv_preferences)
    TextView mTvPreferences;
    @BindView(R.id.tv_orientation)
    TextView mTvOrientation;
    @BindView(R.id.tv_orientation_portrait)
    TextView mTvOrientationPortrait;
    @BindView(R.id.tv_orientation_landscape)
    TextView mTvOrientationLandscape;
    @BindView(R.id.tv_orientation_auto)
    TextView mTvOrientationAuto;
    @BindView(R.id.tv_auto_complete)
    TextView mTvAutoComplete;
    @BindView(R.id.tv_auto_hints)
    TextView mTvAutoHints;
    @BindView(R.id.tv_tapmove)
    TextView mTvTapMove;
    @BindView(R.id.tv_language)
    TextView mTvLanguage;
    @BindView(R.id.tv_time_moves)
    TextView mTvShowTimeMoves;
    @BindView(R.id.tv_show_score)
    TextView mTvShowScore;
    @BindView(R.id.tv_show_card_spot)
    TextView mTvShowCardSpot;
    @BindView(R.id.tv_show_foundation_animation)
    TextView mTvShowFoundationAnimation;
    @BindView(R.id.tv_winning_animation)
    TextView mTvWinningAnimation;
    @BindView(R.id.tv_left_hand_mode)
    TextView mTvLeftHandMode;
    @BindView(R.id.tv_show_booster_button)
    TextView mTvShowBoosterButton;
    @BindView(R.id.tv_show_undo_when_menu_hide)
    TextView mTvShowUndoWhenMenuHide;
    @BindView(R.id.tv_show_hint_when_menu_hide)
    TextView mTvShowHintWhenMenuHide;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_tutorial)
    TextView mTvTutorial;
    @BindView(R.id.tv_rules)
    TextView mTvRules;
    @BindView(R.id.tv_faq)
    TextView mTvFaq;
    @BindView(R.id.tv_privacy_policy)
    TextView mTvPrivacyPolicy;
    @BindView(R.id.tv_rate_us)
    TextView mTvRateUs;
    @BindView(R.id.tv_contact_us)
    TextView mTvContactUs;
    @BindView(R.id.tv_visual_style)
    TextView mTvVisualStyle;

    /**
     * Butter Knife routes clicks here, and the switch picks the action from the clicked view's id.
     * Boolean rows only flip their toggle. The listener set in onCreate then stores the value, so
     * a row click and a direct tap end in the same handler. Unmatched ids fall to default and do
     * nothing.
     */
    @OnClick
    void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            // Child screens are started with this activity as context, and this dialog is not
            // finished, so it stays underneath them.
            case R.id.ll_style:
                UI2_StyleDialog.start(this);
                break;

            case R.id.ll_tutorial:
                UI2_TutorialDialog.launch(this);
                break;

            case R.id.ll_rules:
                UI2_RuleDialog.launch(this);
                break;

            case R.id.ll_faq:
                UI2_FaqDialog.launch(this);
                break;

            case R.id.ll_rating:
                EmailUtils.rateApp(this);
                break;

            // The body is filled with device brand, model, OS release, locale country and
            // language, plus the package version shown in the footer. The contact is tracked
            // after the email call returns.
            case R.id.ll_contact_us:
                // If the version lookup fails, getAppVersionName supplies an empty string, so the
                // body still formats with an empty version field.
                EmailUtils.sendEmail(this, getString(R.string.common_feedback_email), new String[] {getString(R.string.common_feedback_cc)},
                        getString(R.string.common_feedback_email_title),
                        getString(R.string.common_feedback_email_text, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE,
                                Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(), getAppVersionName()));

                EventTracker.getInstance(this).trackContactUs();
                break;

            case R.id.ll_privacy_policy:
                openPrivacyPolicy();
                break;

            case R.id.ll_sound:
                mToggleSound.setChecked(!mToggleSound.isChecked());
                break;

            case R.id.ll_draw3:
                // This flip also runs onDraw3Toggled through the listener, so a row click shows
                // the mode message just like a direct tap.
                mToggleDraw3.setChecked(!mToggleDraw3.isChecked());
                break;

            // orientation values: 1 = portrait, 2 = landscape, 3 = auto rotation
            case R.id.iv_orientation_portrait:
                viewModel.orientation.o(1);
                break;

            case R.id.iv_orientation_landscape:
                viewModel.orientation.o(2);
                break;

            case R.id.iv_orientation_auto:
                viewModel.orientation.o(3);
                break;

            case R.id.ll_auto_complete:
                mToggleAutoComplete.setChecked(!mToggleAutoComplete.isChecked());
                break;

            case R.id.ll_auto_hints:
                mToggleAutoHints.setChecked(!mToggleAutoHints.isChecked());
                break;

            case R.id.ll_tap_move:
                mToggleTapMove.setChecked(!mToggleTapMove.isChecked());
                break;

            case R.id.ll_language:
                SelectLanguageDialog.launch(this);
                break;

            case R.id.ll_show_time_move:
                mToggleShowTimeMove.setChecked(!mToggleShowTimeMove.isChecked());
                break;

            case R.id.ll_show_score:
                mToggleShowScore.setChecked(!mToggleShowScore.isChecked());
                break;

            case R.id.ll_show_card_spots:
                mToggleShowCardSpots.setChecked(!mToggleShowCardSpots.isChecked());
                break;

            case R.id.ll_show_winning_animation:
                mToggleShowWinningAnimation.setChecked(!mToggleShowWinningAnimation.isChecked());
                break;

            case R.id.ll_show_foundation_animation:
                mToggleShowFoundationAnimation.setChecked(!mToggleShowFoundationAnimation.isChecked());
                break;

            case R.id.ll_left_handed:
                mToggleLeftHanded.setChecked(!mToggleLeftHanded.isChecked());
                break;

            case R.id.ll_show_booster_button:
                mToggleShowBoosterButton.setChecked(!mToggleShowBoosterButton.isChecked());
                break;

            case R.id.ll_show_undo_when_menu_hide:
                mToggleShowUndoWhenMenuHide.setChecked(!mToggleShowUndoWhenMenuHide.isChecked());
                break;

            case R.id.ll_show_hint_when_menu_hide:
                mToggleShowHintWhenMenuHide.setChecked(!mToggleShowHintWhenMenuHide.isChecked());
                break;

            case R.id.ll_event_reward:
                HonorRoomDialog.launch(this);
                break;

            case R.id.ll_statistics:
                UI2_StatisticsDialog.launch(this);
                break;

            default:
                break;
        }
    }

    @Override
    @Nullable
    protected Animator createEnterAnimator() {
        // The "dimAmount" name resolves to Window.setDimAmount through ObjectAnimator's setter
        // lookup. The window dim rises from 0 to 0.75 while the container fades in from
        // transparent.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(getWindow(), "dimAmount", 0, 0.75f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        // AnimatorSet.setDuration applies to every child, so both animations run for the same 200
        // ms and end together.
        animatorSet.setDuration(200);
        return animatorSet;
    }

    @Override
    @Nullable
    protected Animator createExitAnimator() {
        // The dim animator starts from the window's current dim amount and the alpha animator from
        // the view's current value, so closing mid-entry fades from wherever the entry reached.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(getWindow(), "dimAmount", getWindow().getAttributes().dimAmount, 0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        // The exit uses the same 200 ms as the entry.
        animatorSet.setDuration(200);
        return animatorSet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because every later step in onCreate reads or writes views from
        // this layout.
        setContentView(R.layout.ui2_dialog_setting);

        setupFooterInfo();

        // The view model must exist before the toggles are filled, because every setChecked below
        // reads from it.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // States are copied while no listener is attached yet. These setChecked calls therefore do
        // not write back to the view model or show the draw-3 message when the screen opens.
        mToggleSound.setChecked(viewModel.soundEnabled.f());
        mToggleDraw3.setChecked(viewModel.draw3Mode.f());
        // Unlike the toggles, orientation and language are handed a callback together with this
        // activity. updateOrientationIcons and updateLanguageFlag are the only code here that
        // draws those two values.
        viewModel.orientation.i(this, this::updateOrientationIcons);
        mToggleAutoComplete.setChecked(viewModel.autoComplete.f());
        mToggleAutoHints.setChecked(viewModel.autoHints.f());
        mToggleTapMove.setChecked(viewModel.tapMove.f());
        viewModel.language.i(this, this::updateLanguageFlag);
        mToggleShowTimeMove.setChecked(viewModel.showTimeMoves.f());
        mToggleShowScore.setChecked(viewModel.showScore.f());
        mToggleShowCardSpots.setChecked(viewModel.showCardSpots.f());
        mToggleShowFoundationAnimation.setChecked(viewModel.showFoundationAnimation.f());
        mToggleLeftHanded.setChecked(viewModel.leftHanded.f());
        mToggleShowWinningAnimation.setChecked(viewModel.winningAnimation.f());
        mToggleShowBoosterButton.setChecked(viewModel.showBoosterButton.f());
        mToggleShowUndoWhenMenuHide.setChecked(viewModel.showUndoWhenMenuHide.f());
        mToggleShowHintWhenMenuHide.setChecked(viewModel.showHintWhenMenuHide.f());

        // Listeners are attached last. Each lambda forwards both arguments to a private handler,
        // which passes isChecked to the matching view model field.
        mToggleSound.setOnCheckedChangeListener((buttonView, isChecked) -> onSoundToggled(buttonView, isChecked));
        mToggleDraw3.setOnCheckedChangeListener((buttonView, isChecked) -> onDraw3Toggled(buttonView, isChecked));
        mToggleAutoComplete.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoCompleteToggled(buttonView, isChecked));
        mToggleAutoHints.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoHintsToggled(buttonView, isChecked));
        mToggleTapMove.setOnCheckedChangeListener((buttonView, isChecked) -> onTapMoveToggled(buttonView, isChecked));
        mToggleShowTimeMove.setOnCheckedChangeListener((buttonView, isChecked) -> onTimeMoveToggled(buttonView, isChecked));
        mToggleShowScore.setOnCheckedChangeListener((buttonView, isChecked) -> onShowScoreToggled(buttonView, isChecked));
        mToggleShowCardSpots.setOnCheckedChangeListener((buttonView, isChecked) -> onCardSpotsToggled(buttonView, isChecked));
        mToggleShowFoundationAnimation.setOnCheckedChangeListener((buttonView, isChecked) -> onFoundationAnimationToggled(buttonView, isChecked));
        mToggleLeftHanded.setOnCheckedChangeListener((buttonView, isChecked) -> onLeftHandedToggled(buttonView, isChecked));
        mToggleShowWinningAnimation.setOnCheckedChangeListener((buttonView, isChecked) -> onWinningAnimationToggled(buttonView, isChecked));
        mToggleShowBoosterButton.setOnCheckedChangeListener((buttonView, isChecked) -> onBoosterButtonToggled(buttonView, isChecked));
        mToggleShowUndoWhenMenuHide.setOnCheckedChangeListener((buttonView, isChecked) -> onUndoWhenMenuHideToggled(buttonView, isChecked));
        mToggleShowHintWhenMenuHide.setOnCheckedChangeListener((buttonView, isChecked) -> onHintWhenMenuHideToggled(buttonView, isChecked));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Calls cancel on the shared MessageToaster, the same instance that the draw-3 handler and
        // the purchase events use to show messages.
        MessageToaster.getInstance().cancel();
    }

    @Override
    protected void applyWindowInsets(int l, int t, int r, int b) {
        super.applyWindowInsets(l, t, r, b);

        // The title takes the left, top and right insets as padding and keeps its own bottom
        // padding, so its content stays clear of those insets.
        mFlTitle.setPadding(l, t, r, mFlTitle.getPaddingBottom());

        // The cast only works while the title's parent is a LinearLayout. The scroll view's cast
        // below carries the same requirement.
        LinearLayout.LayoutParams lq = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
        // Height grows by the top inset so the new padding does not squeeze the content. For
        // example, if dp_64 resolves to 128 px and the top inset is 48 px, the title becomes 176
        // px tall.
        lq.height = DimenUtils.getPixelSize(this, R.dimen.dp_64) + t;

        mFlTitle.setLayoutParams(lq);

        // The scroll view takes the remaining insets as margins instead of padding. It gets no top
        // margin because the title above already absorbs the top inset.
        lq = (LinearLayout.LayoutParams)mScrollView.getLayoutParams();
        lq.leftMargin = l;
        lq.rightMargin = r;
        lq.bottomMargin = b;
        mScrollView.setLayoutParams(lq);
    }

    /**
     * Returns the installed package's versionName for the feedback email. A failed lookup yields
     * an empty string rather than an exception.
     */
    private String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This handler and the ones below ignore buttonView and pass only isChecked to o on the
     * matching view model field.
     */
    private void onSoundToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.soundEnabled.o(isChecked);
    }

    private void onDraw3Toggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.draw3Mode.o(isChecked);

        // Only the draw-3 handler also shows a message: R.string.mode_message, with 2000 as the
        // duration argument.
        MessageToaster.getInstance().show(this, R.string.mode_message, 2000);
    }

    private void onAutoCompleteToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.autoComplete.o(isChecked);
    }

    private void onAutoHintsToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.autoHints.o(isChecked);
    }

    private void onTapMoveToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.tapMove.o(isChecked);
    }

    private void onCardSpotsToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showCardSpots.o(isChecked);
    }

    private void onTimeMoveToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showTimeMoves.o(isChecked);
    }

    private void onShowScoreToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showScore.o(isChecked);
    }

    private void onFoundationAnimationToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showFoundationAnimation.o(isChecked);
    }

    private void onLeftHandedToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.leftHanded.o(isChecked);
    }

    private void onWinningAnimationToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.winningAnimation.o(isChecked);
    }

    private void onBoosterButtonToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showBoosterButton.o(isChecked);
    }

    private void onUndoWhenMenuHideToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showUndoWhenMenuHide.o(isChecked);
    }


    private void onHintWhenMenuHideToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.showHintWhenMenuHide.o(isChecked);
    }

    /**
     * Exactly one icon is selected for values 1 to 3. For example, 2 selects only the landscape
     * icon, and any other value leaves all three unselected.
     */
    private void updateOrientationIcons(Integer orientation) {
        mIvOrientationPortrait.setSelected(orientation == 1);
        mIvOrientationLandscape.setSelected(orientation == 2);
        mIvOrientationAuto.setSelected(orientation == 3);
    }

    private void updateLanguageFlag(String lang) {
        // The language string is used directly as a drawable name, so "fr" would look up a
        // drawable named fr. getIdentifier returns 0 when no drawable of that name exists in this
        // package.
        mIvLanguageFlag.setImageResource(getResources().getIdentifier(lang, "drawable", getPackageName()));
    }

    /**
     * The request code comes back to the caller's onActivityResult once this activity finishes.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UI2_SettingDialog.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The order matters. The view model gets the new language, then the locale is applied, then
     * the labels are reset. Labels already on screen keep the text they were given under the old
     * locale until applyLocalizedTexts sets them again.
     */
    public void onEvent(LanguageChangedEvent event) {
        viewModel.language.o(event.getLanguage());
        LocaleUtils.applyLanguage(this, event.getLanguage());

        // Apply localized texts to UI elements
        applyLocalizedTexts();
    }

    private void applyLocalizedTexts() {
        // Apply localized texts to each TextView
        mTvTitle.setText(R.string.setting);
        mTvStyle.setText(R.string.settings_theme);
        mTvSound.setText(R.string.setting_sound);
        mTvStatistics.setText(R.string.statistics);
        mTvEventReward.setText(R.string.event_reward);
        mTvDraw3Mode.setText(R.string.settings_draw3);
        mTvPreferences.setText(R.string.Peference);
        mTvOrientation.setText(R.string.settings_orientation);
        mTvOrientationPortrait.setText(R.string.settings_portrait);
        mTvOrientationLandscape.setText(R.string.settings_landscape);
        mTvOrientationAuto.setText(R.string.settings_auto_rotation);
        mTvAutoComplete.setText(R.string.auto_complete_title);
        mTvAutoHints.setText(R.string.setting_hints);
        mTvTapMove.setText(R.string.Tap_Move);
        mTvLanguage.setText(R.string.setting_language);
        mTvVisualStyle.setText(R.string.settings_visual_style);
        mTvShowTimeMoves.setText(R.string.Times_Moves);
        mTvShowScore.setText(R.string.settings_show_score);
        mTvShowCardSpot.setText(R.string.settings_show_tableau_background);
        mTvShowFoundationAnimation.setText(R.string.settings_show_foundation_animation);
        mTvLeftHandMode.setText(R.string.left_hand_mode);
        mTvWinningAnimation.setText(R.string.settings_skip_winning_animation);
        mTvShowBoosterButton.setText(R.string.settings_show_items_button);
        mTvShowUndoWhenMenuHide.setText(R.string.settings_show_undo_when_menu_hide);
        mTvShowHintWhenMenuHide.setText(R.string.settings_show_hint_when_menu_hide);
        mTvInfo.setText(R.string.settings_info);
        mTvTutorial.setText(R.string.tutorial);
        mTvRules.setText(R.string.help_rules);
        mTvFaq.setText(R.string.FAQ);
        mTvPrivacyPolicy.setText(R.string.setting_privacy_policy);
        mTvRateUs.setText(R.string.setting_rate_us);
        mTvContactUs.setText(R.string.contact_us);
    }

    /**
     * The page is opened only when queryIntentActivities finds at least one activity for the view
     * intent. This avoids ActivityNotFoundException when nothing can handle it; in that case the
     * click does nothing.
     */
    private void openPrivacyPolicy() {
        Uri uri = Uri.parse("http://www.gamestudio.example/solitaire_policy.html");
        Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(privacyPolicyIntent, 0);
        if (!resolved.isEmpty()) {
            startActivity(privacyPolicyIntent);
        }
    }

    /**
     * Fills the parts of the screen that do not come from the view model. It runs once from
     * onCreate, before the view model is fetched.
     */
    private void setupFooterInfo() {
        UI2_AskDisplayHintAndUndoDialog.HintUndoPrefs pref = UI2_AskDisplayHintAndUndoDialog.HintUndoPrefs.getInstance();
        boolean hintShown = pref.isHintShown();
        // Both rows share one flag, so they are shown or hidden together.
        mLlShowUndoWhenMenuHide.setVisibility(hintShown ? View.VISIBLE : View.GONE);
        mLlShowHintWhenMenuHide.setVisibility(hintShown ? View.VISIBLE : View.GONE);

        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version is prefixed with "V", so a versionName of 1.2.3 shows as V1.2.3.
            mTvVersion.setText("V"+pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the stack trace is printed and the version view keeps its layout
            // text.
            e.printStackTrace();
        }

        SpannableString text = new SpannableString("版权说明");
        // The span runs from index 0 up to 4, covering the whole four-character literal.
        // INCLUSIVE_EXCLUSIVE means text inserted at the start would be underlined too, while text
        // added at the end would not.
        text.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCopyright.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The same instance passed here in onStart goes to the matching call in onStop, so the two
        // calls pair up over each visible period.
        c_2.b().l(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Paired with the call in onStart. The onEvent methods of this class are written for the
        // period between the two.
        c_2.b().o(this);
    }

    /**
     * A message appears only when the event reports success; failed results show nothing here.
     */
    public void onEvent(AdRemovalPurchasedEvent event) {
        if (event.isSuccessful()) {
            MessageToaster.getInstance().show(this, R.string.purchasing_succeed_remove_ad, 2000);
        }
    }

    /**
     * Shown for every purchase error. No field of the event is read.
     */
    public void onEvent(PurchaseErrorEvent event) {
        MessageToaster.getInstance().show(this, R.string.purchasing_error_try_again, 2000);
    }

    /**
     * Shown for every completed restore, whatever the restore found.
     */
    public void onEvent(RestoreCompletedEvent event) {
        MessageToaster.getInstance().show(this, R.string.restore_billing_completed, 2000);
    }

}
