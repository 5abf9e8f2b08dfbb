/*
 * Shows an activity-based dialog about one game event (daily challenge, journey or daily quest) in
 * one of three states: just unlocked, still locked with progress toward unlocking, or a prompt to
 * play. start packs the event and state into the intent as enum ordinals and launches the activity
 * for a result. onCreate reads them back and fills the views from per-event resource tables.
 * Confirming reports the event to the caller with result code 100 or 101, or opens the daily quest
 * dialog directly. The static showing flag is set by start and onCreate and cleared in onDestroy.
 */
package com.calvenex.game.solitaire.ui.event;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.daily.quest.DailyQuestDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;


import java.util.ArrayList;
import java.util.List;
import store.SessionStore;

public class EventUnlockDialog extends BaseDialog {
    /**
     * Because start sets this as well as onCreate, it reads true from the launch request onward.
     */
    public static boolean showing = false;
    private EventType eventType;
    private UnlockState unlockState;
    @BindView(R.id.dialog)
    ConstraintLayout mDialog;
    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.btn_later)
    View mBtnLater;
    @BindView(R.id.btn_start_game)
    View mBtnStartGame;
    /**
     * The per-event tables below are indexed by EventType ordinal in the order DailyChallenge,
     * Journey, DailyQuest, so reordering the enum or any table breaks the match.
     */
    private static int[] titleResIds = new int[]{
            R.string.event_unlock_title_daily_challenge,
            R.string.event_unlock_title_journey,
            R.string.event_unlock_title_daily_quest,
    };
    private static int[] messageResIds = new int[]{
            R.string.event_unlock_msg_daily_challenge,
            R.string.event_unlock_msg_journey,
            R.string.event_unlock_msg_daily_quest,
    };
    private static int[] playMessageResIds = new int[]{
            R.string.event_play_msg_daily_challenge,
            R.string.event_play_msg_journey,
            0
    };
    private static int[] buttonResIds = new int[]{
            R.string.event_unlock_btn_daily_challenge,
            R.string.event_unlock_btn_journey,
            R.string.event_unlock_btn_daily_quest,
    };
    private static int[] iconResIds = new int[]{
            R.drawable.ui2_ic_daily_challenge_large,
            R.drawable.ui2_ic_journey_large,
            R.drawable.ui2_ic_quest_large,
    };
    private static int[] targetCounts = new int[]{
            5,
            7,
            3
    };

    /**
     * The ordinals written here are decoded by onCreate through values()[], so both sides depend
     * on the enum declaration order.
     */
    public static void start(Activity activity, int requestCode, EventType eventType, UnlockState unlockState) {
        showing = true;
        Intent intent = new Intent(activity, EventUnlockDialog.class);
        intent.putExtra("event_type", eventType.ordinal());
        intent.putExtra("type", unlockState.ordinal());
        startForResult(activity, intent, requestCode);
    }

    /**
     * On entry, the window dims from its current amount to 0.75 while the content fades in and
     * grows from 80% to full size, all together over 200 ms. The dim animation is skipped when
     * there is no window.
     */
    @Override
    @Nullable
    protected Animator getEnterAnimator() {
        List<Animator> animators = new ArrayList<>();
        Window window = this.getWindow();
        if (window != null) {
            animators.add(ObjectAnimator.ofFloat(window, "dimAmount", new float[]{window.getAttributes().dimAmount, 0.75F}));
        }

        animators.add(ObjectAnimator.ofFloat(this.mClRoot, View.ALPHA, new float[]{0.0F, 1.0F}));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mClRoot, View.SCALE_X, new float[]{0.8F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mClRoot, View.SCALE_Y, new float[]{0.8F, 1.0F});
        animators.add(scaleX);
        animators.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200L);
        return set;
    }

    /**
     * The exit fades the content out and shrinks it toward 80%; the single-value scale animators
     * start from the view's current scale.
     */
    @Override
    @Nullable
    protected Animator getExitAnimator() {
        List<Animator> animators = new ArrayList<>();
        Window window = this.getWindow();
        // The dim is faded out only when BaseDialog.sDialogCount is 1; otherwise the window dim is
        // left unchanged.
        if (window != null && BaseDialog.sDialogCount == 1) {
            animators.add(ObjectAnimator.ofFloat(window, "dimAmount", new float[]{window.getAttributes().dimAmount, 0.0F}));
        }

        animators.add(ObjectAnimator.ofFloat(this.mClRoot, View.ALPHA, new float[]{1.0F, 0.0F}));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mClRoot, View.SCALE_X, new float[]{0.8F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mClRoot, View.SCALE_Y, new float[]{0.8F});
        animators.add(scaleX);
        animators.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200L);
        return set;
    }

    @OnClick({R.id.btn_confirm, R.id.btn_later, R.id.btn_start_game, R.id.iv_close})
    public void handleClick(View view) {
        // Confirm and start game share a path. They act on the event only in the Unlocked or
        // Prompt state, and in every state they then finish. In the Locked state, confirm is
        // labelled Close and just finishes.
        switch (view.getId()) {
            case R.id.btn_start_game:
            case R.id.btn_confirm:
                if (this.unlockState == UnlockState.Unlocked || this.unlockState == UnlockState.Prompt) {
                    switch (this.eventType) {
                        case DailyChallenge:
                            // The caller tells the events apart by result code: 100 for the daily
                            // challenge and 101 for the journey.
                            this.setResult(100);
                            break;
                        case DailyQuest:
                            // The daily quest opens from here rather than through a result code,
                            // before this dialog finishes.
                            DailyQuestDialog.start(this);
                            break;
                        case Journey:
                            this.setResult(101);
                    }
                }

                this.finish();
                break;
            case R.id.btn_later:
            case R.id.iv_close:
                // Later and close finish without setting a result.
                this.finish();
        }

    }

    /**
     * Re-inflates the layout to pick up the constraints for the new configuration. It then copies
     * them onto the live views with ConstraintSet rather than recreating the activity, which keeps
     * the texts and state set in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConstraintLayout contentView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_event_unlock, null);
        ConstraintSet contentSet = new ConstraintSet();
        contentSet.clone(contentView);
        // Visibility is part of the cloned set, so each view's current visibility is copied in;
        // otherwise the fresh layout's defaults would undo the state-specific choices from
        // onCreate.
        contentSet.setVisibility(R.id.iv_close, this.mIvClose.getVisibility());
        contentSet.applyTo(this.mClRoot);
        // The inner dialog is a separate ConstraintLayout, so its constraints need their own set,
        // applied to mDialog.
        ConstraintLayout dialogView = contentView.findViewById(R.id.dialog);
        ConstraintSet dialogSet = new ConstraintSet();
        dialogSet.clone(dialogView);
        dialogSet.setVisibility(R.id.tv_progress, this.mTvProgress.getVisibility());
        dialogSet.setVisibility(R.id.btn_confirm, this.mBtnConfirm.getVisibility());
        dialogSet.setVisibility(R.id.btn_later, this.mBtnLater.getVisibility());
        dialogSet.setVisibility(R.id.btn_start_game, this.mBtnStartGame.getVisibility());
        dialogSet.applyTo(this.mDialog);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set here too, so a dialog created without going through start is still marked as
        // showing.
        showing = true;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui2_dialog_event_unlock);
        Intent intent = this.getIntent();
        // A missing extra falls back to ordinal 0, which is DailyChallenge for the event and
        // Unlocked for the state.
        this.eventType = EventType.values()[intent.getIntExtra("event_type", 0)];
        this.unlockState = UnlockState.values()[intent.getIntExtra("type", 0)];
        int eventTypeIndex = this.eventType.ordinal();
        int count = SessionStore.getInstance().getUnlockProgress();
        this.mTvTitle.setText(titleResIds[eventTypeIndex]);
        this.mIvIcon.setImageResource(iconResIds[eventTypeIndex]);
        if (this.unlockState == UnlockState.Unlocked) {
            this.mTvMsg.setText(messageResIds[eventTypeIndex]);
            this.mTvProgress.setText(R.string.event_unlocked);
            this.mIvClose.setVisibility(View.VISIBLE);
            this.mTvConfirm.setText(buttonResIds[eventTypeIndex]);
            this.mBtnConfirm.setVisibility(View.VISIBLE);
            this.mBtnLater.setVisibility(View.GONE);
            this.mBtnStartGame.setVisibility(View.GONE);
        } else if (this.unlockState == UnlockState.Locked) {
            this.mTvMsg.setText(messageResIds[eventTypeIndex]);
            // The progress line is the formatted lock message followed by count/target. For the
            // journey with a count of 4, it ends in ":4/7".
            this.mTvProgress.setText(this.getString(R.string.event_lock_progress, new Object[]{targetCounts[eventTypeIndex]}) + ":" + String.format("%d/%d", new Object[]{count, targetCounts[eventTypeIndex]}));
            this.mIvClose.setVisibility(View.GONE);
            this.mTvConfirm.setText(R.string.Close);
            this.mBtnConfirm.setVisibility(View.VISIBLE);
            this.mBtnLater.setVisibility(View.GONE);
            this.mBtnStartGame.setVisibility(View.GONE);
        } else if (this.unlockState == UnlockState.Prompt) {
            this.mTvMsg.setText(playMessageResIds[eventTypeIndex]);
            this.mTvProgress.setVisibility(View.GONE);
            this.mIvClose.setVisibility(View.GONE);
            this.mBtnConfirm.setVisibility(View.GONE);
            this.mBtnLater.setVisibility(View.VISIBLE);
            this.mBtnStartGame.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showing = false;
    }

    /**
     * Launches for a result unless intent is null, in which case it returns after writing the log
     * line.
     */
    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The declaration order matters because ordinals travel in the intent extra "type".
     */
    public enum UnlockState {
        Unlocked,
        Locked,
        Prompt
    }

    public enum EventType {
        DailyChallenge,
        Journey,
        DailyQuest,
        None
    }
}
