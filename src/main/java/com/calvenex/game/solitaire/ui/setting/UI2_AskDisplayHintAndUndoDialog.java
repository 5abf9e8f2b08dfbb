/*
 * Shows a dialog that points at the hint and undo buttons with two bouncing arrows and offers to
 * switch both features on. onCreate reads the left-hand mode setting and then lays out the extra
 * bottom bar through refreshOpBarExtra, which both positions and orders it. It also builds a
 * prompt with the settings icon drawn inline and starts the looping arrow animations. onDestroy
 * cancels those animations. onConfigurationChanged restores the layout's constraints and lays out
 * the bar again. The nested HintUndoPrefs decides from persisted flags and a session count whether
 * the dialog should be offered.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import com.calvenex.game.solitaire.game.CalvenexSettings;
import store.SessionStore;

import com.calvenex.game.solitaire.util.LocalizationUtil;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.SPUtils;

import rules.ShowRules;

/**
 * @description 提示和撤销位置提示信息
 */
public class UI2_AskDisplayHintAndUndoDialog extends BaseDialog {
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.iv_arrow_hint)
    ImageView mIvArrowHint;
    @BindView(R.id.iv_arrow_undo)
    ImageView mIvArrowUndo;
    /**
     * The order here is setting, daily challenge, new game, hint, undo, and refreshOpBarExtra adds
     * the views in this order or its reverse.
     */
    @BindViews({R.id.ll_setting_extra, R.id.ll_daily_challenge_extra, R.id.ll_new_game_extra,
            R.id.ll_hint_extra, R.id.ll_undo_extra})
    View[] mExtraBottomViews;
    @BindView(R.id.opBarExtra)
    LinearLayout mOpBarExtra;
    /**
     * Kept so onDestroy can cancel them, since they repeat indefinitely.
     */
    private Animator hintArrowAnimator;
    private Animator undoArrowAnimator;
    /**
     * Holds the left-hand mode flag read in onCreate and is not re-read on configuration changes.
     */
    private boolean mirrored;

    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;

    private Animator startArrowAnimation(ImageView ivArrow) {
        // The dp_7 dimension is converted to pixels and used as the bounce distance.
        int offset = DimensionUtils.dipToPix(this, R.dimen.dp_7);
        Animator a = ObjectAnimator.ofFloat(ivArrow, View.TRANSLATION_Y, 0, offset);
        // With reverse repeat, each leg lasts 1200 ms, so one full down-and-up bounce takes 2400
        // ms.
        a.setDuration(1200);
        ((ObjectAnimator)a).setRepeatCount(ValueAnimator.INFINITE);
        ((ObjectAnimator)a).setRepeatMode(ValueAnimator.REVERSE);
        a.start();
        return a;
    }

    private void refreshOpBarExtra() {
        ConstraintSet set = new ConstraintSet();
        set.clone(mClRoot);
        // In RTL both sides are tied to the parent, which centres the bar. Otherwise only one side
        // is anchored: left in mirrored mode and right if not. Absolute LEFT and RIGHT are used,
        // not START and END.
        if (LocalizationUtil.isRtl(this)) {
            set.clear(R.id.opBarExtra, ConstraintSet.LEFT);
            set.clear(R.id.opBarExtra, ConstraintSet.RIGHT);
            set.connect(R.id.opBarExtra, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(R.id.opBarExtra, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        } else {
            set.clear(R.id.opBarExtra, ConstraintSet.LEFT);
            set.clear(R.id.opBarExtra, ConstraintSet.RIGHT);
            set.connect(R.id.opBarExtra,
                    this.mirrored ? ConstraintSet.LEFT : ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    this.mirrored ? ConstraintSet.LEFT : ConstraintSet.RIGHT);
        }
        set.applyTo(mClRoot);

        // The bar is emptied first so that re-running this method, for example after a
        // configuration change, does not add the views twice.
        mOpBarExtra.removeAllViews();
        // Mirrored layouts add the extra views in reverse order
        for (int i = this.mirrored ? mExtraBottomViews.length - 1 : 0; i >= 0 && i < mExtraBottomViews.length; i += this.mirrored ? -1 : 1) {
            // With five views, mirrored mode visits i = 4, 3, 2, 1, 0 and stops at -1; otherwise
            // it visits 0 through 4 and stops at 5. Each view keeps its own layout params.
            mOpBarExtra.addView(mExtraBottomViews[i], mExtraBottomViews[i].getLayoutParams());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UI2_AskDisplayHintAndUndoDialog.class);
        safedk_Context_startActivity(context, intent);
    }

    @OnClick({R.id.iv_close, R.id.vgNegative, R.id.vgPositive})
    public void clickHandler(View v) {
        switch (v.getId()) {
            // Only the positive choice changes settings, turning on both hint display and undo;
            // close and negative just dismiss. Any other id is ignored.
            case R.id.vgPositive:
                CalvenexSettings.getInstance(this).setDisplayHintEnabled(true);
                CalvenexSettings.getInstance(this).setUndoEnabled(true);
                finish();
                break;
            case R.id.iv_close:
            case R.id.vgNegative:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-cloning from the layout resource drops the opBarExtra connections made earlier, so
        // refreshOpBarExtra must run afterwards to apply them again.
        ConstraintSet set = new ConstraintSet();
        set.clone(this, R.layout.ui2_dialog_ask_display_hint_and_undo);
        set.applyTo(mClRoot);

        refreshOpBarExtra();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_ask_display_hint_and_undo);

        // This has to be read before refreshOpBarExtra, which consults it.
        mirrored = CalvenexSettings.getInstance(this).isLeftHandMode();
        refreshOpBarExtra();

        // The message is formatted with a three-character "{0}" placeholder ahead of the settings
        // label. The ImageSpan then covers exactly index to index + 3, so the settings icon is
        // drawn in its place.
        String str = getString(R.string.msg_modify_in_settings, "{0}" + getString(R.string.setting));
        SpannableString ss = new SpannableString(str);
        Drawable iconSettings = getResources().getDrawable(R.drawable.ui2_btn_settings);
        // An ImageSpan needs drawable bounds. Here they are set to the icon's intrinsic size.
        iconSettings.setBounds(0, 0, iconSettings.getIntrinsicWidth(), iconSettings.getIntrinsicHeight());
        ImageSpan icon = new ImageSpan(iconSettings);
        int index = str.indexOf("{0}");
        ss.setSpan(icon, index, index + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPrompt.setText(ss);
        hintArrowAnimator = startArrowAnimation(mIvArrowHint);
        undoArrowAnimator = startArrowAnimation(mIvArrowUndo);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hintArrowAnimator != null) hintArrowAnimator.cancel();
        if (undoArrowAnimator != null) undoArrowAnimator.cancel();
    }

    /**
     * Logs a fixed line, returns silently on a null intent, and otherwise starts the activity from
     * the given context.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Caches two flags from the "ask_display_hint_and_undo" preference store: whether the dialog
     * was already shown and whether undo or hint was ever clicked. The constructor reads both, and
     * each mark method updates the cache and persists true.
     */
    public static class HintUndoPrefs {
        private static volatile HintUndoPrefs instance;
        private boolean hintShown;
        private boolean undoOrHintClicked;

        private HintUndoPrefs() {
            hintShown = SPUtils.getInstance("ask_display_hint_and_undo").getBoolean(
                    "ask_display_hint_and_undo"
            );
            undoOrHintClicked = SPUtils.getInstance("ask_display_hint_and_undo").getBoolean(
                    "undo_or_hint_clicked"
            );
        }

        public static HintUndoPrefs getInstance() {
            // Double-checked locking on a volatile field means only one instance is created, even
            // if several threads call this at once.
            if (instance == null) {
                synchronized (HintUndoPrefs.class) {
                    if (instance == null) {
                        instance = new HintUndoPrefs();
                    }
                }
            }
            return instance;
        }

        public boolean isHintShown() {
            return hintShown;
        }

        public void markHintShown() {
            hintShown = true;
            SPUtils.getInstance("ask_display_hint_and_undo").put(
                    "ask_display_hint_and_undo", true
            );
        }

        public void markUndoOrHintClicked() {
            undoOrHintClicked = true;
            SPUtils.getInstance("ask_display_hint_and_undo").put(
                    "undo_or_hint_clicked", true
            );
        }

        public boolean shouldShowHint() {
            // Returns true only if the dialog was not shown yet, ShowRules allows it, a hint or
            // undo click was recorded, and the session count is at least 3. For example, a count
            // of 2 gives false.
            if (hintShown) return false;
            if (!ShowRules.isAllowed()) return false;
            return (undoOrHintClicked && SessionStore.getInstance().getCount() >= 3);
        }
    }
}
