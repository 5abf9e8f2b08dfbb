/*
 * Runs the solitaire settings screen as an activity. onCreate wires each Switch both ways with
 * SettingViewModel: LiveData observers set each switch's selected state, and each switch's change
 * listener writes back into the same LiveData. Taps on the other rows go through clickHandler,
 * which opens other dialogs, posts billing requests on the EventBus or opens the privacy page. The
 * screen is registered on the EventBus only between onStart and onStop, and the onEvent handlers
 * update the language, the ad rows and the toasts while it is visible.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.billing.BillingErrorEvent;
import com.calvenex.game.solitaire.billing.BillingEvent;
import com.calvenex.game.solitaire.billing.BillingRestoreEvent;
import com.calvenex.game.solitaire.billing.BillingRestoreSuccessEvent;
import com.calvenex.game.solitaire.event.LanguageUpdateEvent;
import com.calvenex.game.solitaire.event.RemoveAdEvent;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.game.dialog.ScoringModeDialog;
import com.calvenex.game.solitaire.ui.rt.InviteFeedbackDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.rule.RuleDialog;
import com.calvenex.game.solitaire.util.LocalizationUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.view.Switch;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.cydadex.library.hep.until.RtUtil;

public class SettingDialog extends BaseDialog {

    private static final String URL_PRIVACY_POLICY = "http://www.game-studio.example/solitaire_policy.html";

    /**
     * Row labels. updateLanguageUI sets their text again after a language change, mixing strings
     * from the library's R with the app's own R.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_draw3_mode)
    TextView mTvDraw3Mode;
    @BindView(R.id.tv_sound)
    TextView mTvSound;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.tv_orientation)
    TextView mTvOrientation;
    @BindView(R.id.tv_tapmove)
    TextView mTvTapMove;
    @BindView(R.id.tv_hints)
    TextView mTvHints;
    @BindView(R.id.tv_language)
    TextView mTvLanguage;
    @BindView(R.id.tv_remove_ad)
    TextView mTvRemoveAd;
    @BindView(R.id.tv_restore_remove_ad)
    TextView mTvRestoreRemoveAd;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.tv_left_hand_mode)
    TextView mTvLeftHandMode;
    @BindView(R.id.tv_help_rules)
    TextView mTvHelpRules;
    @BindView(R.id.tv_privacy_policy)
    TextView mTvPrivacyPolicy;
    @BindView(R.id.tv_score_anim)
    TextView mTvScoreAnim;
    @BindView(R.id.tv_congratulations_animation)
    TextView mTvCongratulationsAnimation;
    @BindView(R.id.tv_scoring_mode_label)
    TextView mTvScoringModeLabel;
    @BindView(R.id.tv_scoring_mode)
    TextView mTvScoringMode;
    @BindView(R.id.tv_quick_play)
    TextView mTvQuickPlay;
    @BindView(R.id.tv_rate_us)
    TextView mTvRateUs;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedBack;

    /**
     * Each switch's selected state comes from a LiveData observer in onCreate. User toggles go
     * back into that same LiveData.
     */
    @BindView(R.id.switchCard)
    Switch switchCard;
    @BindView(R.id.switchSound)
    Switch switchSound;
    @BindView(R.id.switchTimeMove)
    Switch switchTimeMove;
    @BindView(R.id.switchScoreAnim)
    Switch switchScoreAnim;
    @BindView(R.id.switchLockOrientation)
    Switch switchLockOrientation;
    @BindView(R.id.switchTapMove)
    Switch switchTapMove;
    @BindView(R.id.switchAutoHint)
    Switch switchAutoHint;
    @BindView(R.id.switchLeftHand)
    Switch switchLeftHand;
    @BindView(R.id.switchVictoryAnim)
    Switch switchVictoryAnim;
    @BindView(R.id.switchQuickPlay)
    Switch switchQuickPlay;
    /**
     * Shows the flag of the current language. The language LiveData value is looked up as a
     * drawable name in this package.
     */
    @BindView(R.id.iv_language)
    ImageView mIvLanguage;
    @BindView(R.id.iv_language_red_point)
    ImageView mIvLanguageRedPoint;
    /**
     * The rows for buying and restoring ad removal. initView hides them when ad blocking is
     * already active, and the RemoveAdEvent handler hides them too.
     */
    @BindView(R.id.flRemoveAd)
    FrameLayout mFlRemoveAd;
    @BindView(R.id.flRestoreRemoveAd)
    FrameLayout mFlRestoreRemoveAd;

    /**
     * Obtained from ViewModelProviders in onCreate. It holds one LiveData for each setting shown
     * here.
     */
    private SettingViewModel viewModel;

    /**
     * Opens the privacy policy URL in any app that can view it. Nothing happens if no app can.
     */
    private void goToPrivacyPolicy() {
        Uri uri = Uri.parse(URL_PRIVACY_POLICY);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = getPackageManager();
        List activities = packageManager.queryIntentActivities(
                intent, 0);
        // With no matching activity, startActivity would throw ActivityNotFoundException.
        // Returning early makes the tap do nothing instead.
        if (activities.isEmpty()) {
            return;
        }
        safeStartActivity(this, intent);
    }

    private void initView() {

        // The check runs before dismissLanguageRedPoint, so this opening still reflects the state
        // from before the dismiss.
        boolean hasLangAvatar = RedPointHelper.shouldShowLanguageRedPoint(this);
        mIvLanguageRedPoint.setVisibility(hasLangAvatar ? View.VISIBLE : View.GONE);
        RedPointHelper.dismissLanguageRedPoint(this);

        // The ad-block state is queried once for each row. Both rows are either hidden or shown
        // together.
        mFlRemoveAd.setVisibility(RtUtil.getInstance(SettingDialog.this).isAdBlock() ? View.GONE : View.VISIBLE);
        mFlRestoreRemoveAd.setVisibility(RtUtil.getInstance(SettingDialog.this).isAdBlock() ? View.GONE : View.VISIBLE);
    }

    /**
     * Entry point for other screens. It goes through safeStartContextActivity, which logs the call
     * first.
     */
    public static void start(Context context) {
        safeStartContextActivity(context, new Intent(context, SettingDialog.class));
    }

    /**
     * Reloads every label after LocalizationUtil.changeLanguage, so the text is resolved in the
     * newly applied language.
     */
    private void updateLanguageUI() {
        mTvTitle.setText(org.cydadex.library.R.string.setting);
        mTvDraw3Mode.setText(org.cydadex.library.R.string.setting_draw3_mode);
        mTvSound.setText(org.cydadex.library.R.string.setting_sound);
        mTvTimes.setText(org.cydadex.library.R.string.setting_times);
        mTvOrientation.setText(org.cydadex.library.R.string.setting_orientation);
        mTvTapMove.setText(org.cydadex.library.R.string.setting_tapmove);
        mTvHints.setText(org.cydadex.library.R.string.setting_hints);
        mTvLeftHandMode.setText(R.string.left_hand_mode);
        mTvCongratulationsAnimation.setText(R.string.congratulationsAnimation);
        mTvScoreAnim.setText(R.string.setting_score_anim);
        mTvLanguage.setText(R.string.setting_language);
        mTvRemoveAd.setText(R.string.remove_ad);
        mTvRestoreRemoveAd.setText(R.string.restore_billing);
        mTvStatistics.setText(org.cydadex.library.R.string.statistics);
        mTvHelpRules.setText(org.cydadex.library.R.string.help_rules);
        mTvPrivacyPolicy.setText(R.string.setting_privacy_policy);
        mTvScoringModeLabel.setText(R.string.setting_scoring_mode);

        // Scoring modes 0, 1 and 2 map to standard, Vegas and cumulative Vegas. Any other value
        // leaves the label's current text as it is.
        int mode = CalvenexSettings.getInstance(this).getScoringMode();
        if (mode == 0) {
            mTvScoringMode.setText(R.string.scoring_mode_standard);
        } else if (mode == 1) {
            mTvScoringMode.setText(R.string.scoring_mode_vegas);
        } else if (mode == 2) {
            mTvScoringMode.setText(R.string.scoring_mode_vegas_cumulative);
        }
        mTvQuickPlay.setText(R.string.setting_quick_play);

        mTvRateUs.setText(R.string.setting_rate_us);
        mTvFeedBack.setText(R.string.setting_feedback);
    }

    /**
     * One handler for every tappable row. The switches are handled separately by their own
     * listeners in onCreate.
     */
    @OnClick({R.id.vgClose, R.id.flContainer, R.id.flLanguage, R.id.flRemoveAd, R.id.flRestoreRemoveAd, R.id.flStatistics, R.id.flHelp, R.id.flPrivacyPolicy, R.id.flScoringMode, R.id.flRateUs, R.id.flFeedback, 2131427586})
    void clickHandler(View v) {
        switch (v.getId()) {
            // Tapping the close control or the container behind it both finish the screen.
            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
            // The language red point is hidden right away. The chosen language comes back later as
            // a LanguageUpdateEvent.
            case R.id.flLanguage:
                SelectLanguageDialog.start(this);
                mIvLanguageRedPoint.setVisibility(View.GONE);
                break;
            case R.id.flRemoveAd:
                // The purchase is requested through the EventBus with the remove-ad product id and
                // the "setting" source. The result arrives as a RemoveAdEvent or a
                // BillingErrorEvent.
                EventBus.getDefault().post(new BillingEvent("com.talsaren.calvenex.solitaire.removead", "setting"));
                Flurry49.logRemoveAdClick("setting");
                break;
            case R.id.flRestoreRemoveAd:
                // A successful restore arrives as a BillingRestoreSuccessEvent.
                EventBus.getDefault().post(new BillingRestoreEvent("com.talsaren.calvenex.solitaire.removead"));
                break;
            case R.id.flStatistics:
                StatisticsDialog.start(this);
                break;
            case R.id.flHelp:
                RuleDialog.start(this);
                break;
            case R.id.flPrivacyPolicy:
                goToPrivacyPolicy();
                break;
            case R.id.flScoringMode:
                ScoringModeDialog.start(this);
                break;
            case R.id.flRateUs:
                RtDialog.start(this, 1);
                break;
            case R.id.flFeedback:
                // Feedback is started as its own activity through safeStartActivity.
                safeStartActivity(this, new Intent(this, InviteFeedbackDialog.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        initView();
        // The ViewModel is fetched after initView, and every observer below is bound to this
        // activity's lifecycle.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        viewModel.isCard3.observe(this, toggle -> switchCard.setSelected(toggle));
        viewModel.isPlaySound.observe(this, toggle -> switchSound.setSelected(toggle));
        viewModel.isDisplayTimeMove.observe(this, toggle -> switchTimeMove.setSelected(toggle));
        // -1 means the orientation is not locked
        viewModel.lockedOrientation.observe(this, orientation -> switchLockOrientation.setSelected(orientation != -1));
        viewModel.isTapMove.observe(this, toggle -> switchTapMove.setSelected(toggle));
        viewModel.isAutoHint.observe(this, toggle -> switchAutoHint.setSelected(toggle));
        viewModel.isLeftHand.observe(this, toggle -> switchLeftHand.setSelected(toggle));
        viewModel.isVictoryAnimation.observe(this, toggle -> switchVictoryAnim.setSelected(toggle));
        viewModel.isScoreAnimation.observe(this, toggle -> switchScoreAnim.setSelected(toggle));
        // getIdentifier returns 0 when no drawable has that name. For example, a value with no
        // matching flag image yields resource 0.
        viewModel.language.observe(this, language -> mIvLanguage.setImageResource(getResources().getIdentifier(language, "drawable", getPackageName())));
        // This observer uses the same mode-to-text mapping as updateLanguageUI, so both keep the
        // label in step.
        viewModel.scoringMode.observe(this, mode -> {
            if (mode == 0) {
                mTvScoringMode.setText(R.string.scoring_mode_standard);
            } else if (mode == 1) {
                mTvScoringMode.setText(R.string.scoring_mode_vegas);
            } else if (mode == 2) {
                mTvScoringMode.setText(R.string.scoring_mode_vegas_cumulative);
            }
        });

        viewModel.isQuickPlay.observe(this, toggle -> switchQuickPlay.setSelected(toggle));

        // Changing the draw-3 switch shows the library's mode_message toast for 2000 ms.
        switchCard.setOnSelectedStateChangeListener(selected -> {
            viewModel.isCard3.setValue(selected);
            ToastUtil.getInstance().showToast(this, org.cydadex.library.R.string.mode_message, 2000);
        });

        // The sound-off prompt appears only when sound is switched off, for 5000 ms. Switching
        // sound on shows no toast.
        switchSound.setOnSelectedStateChangeListener(selected -> {
            viewModel.isPlaySound.setValue(selected);
            if (!selected) {
                ToastUtil.getInstance().showToast(this, R.string.prompt_msg_sound_off, 5000);
            }
        });

        switchTimeMove.setOnSelectedStateChangeListener(selected -> {
            viewModel.isDisplayTimeMove.setValue(selected);
        });

        // Locking stores the current display rotation. For example, a device turned a quarter turn
        // gives rotation 1, and because 1 is not -1 the observer keeps the switch selected.
        // Unlocking stores -1.
        switchLockOrientation.setOnSelectedStateChangeListener(selected -> {
            if (selected) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                viewModel.lockedOrientation.setValue(rotation);
            } else {
                viewModel.lockedOrientation.setValue(-1);
            }
        });

        switchTapMove.setOnSelectedStateChangeListener(selected -> {
            viewModel.isTapMove.setValue(selected);
        });

        switchAutoHint.setOnSelectedStateChangeListener(selected -> {
            viewModel.isAutoHint.setValue(selected);
        });

        switchLeftHand.setOnSelectedStateChangeListener(selected -> {
            viewModel.isLeftHand.setValue(selected);
        });

        switchVictoryAnim.setOnSelectedStateChangeListener(selected -> {
            viewModel.isVictoryAnimation.setValue(selected);
        });

        switchScoreAnim.setOnSelectedStateChangeListener(selected -> {
            viewModel.isScoreAnimation.setValue(selected);
        });

        switchQuickPlay.setOnSelectedStateChangeListener(selected -> {
            viewModel.isQuickPlay.setValue(selected);
        });
    }

    /**
     * Clears any toast still showing through the ToastUtil singleton so it does not remain after
     * this screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.getInstance().removeToast();
    }

    /**
     * Order matters here. The flag is updated through the ViewModel, then the locale is changed,
     * and only then are the labels reloaded in the new language.
     */
    public void onEvent(LanguageUpdateEvent event) {
        viewModel.language.setValue(event.getLanguage());
        LocalizationUtil.changeLanguage(this, event.getLanguage());
        updateLanguageUI();
    }

    /**
     * The screen is registered only while started. Events posted while it is stopped do not reach
     * these onEvent handlers.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The success toast appears only for a new purchase. Both ad rows are hidden for any
     * RemoveAdEvent.
     */
    public void onEvent(RemoveAdEvent event) {
        if (event.isNewPurchase()) {
            ToastUtil.getInstance().showToast(this, R.string.purchasing_succeed_remove_ad, 2000);
        }
        mFlRemoveAd.setVisibility(View.GONE);
        mFlRestoreRemoveAd.setVisibility(View.GONE);
    }

    /**
     * Any billing error shows the same retry toast for 2000 ms.
     */
    public void onEvent(BillingErrorEvent event) {
        ToastUtil.getInstance().showToast(this, R.string.purchasing_error_try_again, 2000);
    }

    /**
     * Confirms a completed restore with a 2000 ms toast. The ad rows are hidden only when a
     * RemoveAdEvent arrives.
     */
    public void onEvent(BillingRestoreSuccessEvent event) {
        ToastUtil.getInstance().showToast(this, R.string.restore_billing_completed, 2000);
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void safeStartActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void safeStartContextActivity(Context context, Intent intent) {
        // As in safeStartActivity, the call is logged before the null check. Here the launch uses
        // the given Context instead of an Activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
