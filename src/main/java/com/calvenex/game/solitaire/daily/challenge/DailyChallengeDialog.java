/*
 * Shows the monthly daily-challenge calendar as a dialog-style screen, mirrors the LiveData of a
 * DailyChallengeViewModel into its views, and hands the chosen date back to the caller as an
 * activity result. Arrow, start and close clicks and day taps go to the view model; its
 * eventFinish stream sets the result and closes the screen, while eventAnim starts a chain of
 * animations. SS_DailyChallengeHandler messages and animator end listeners run that chain in
 * order: crown overlay, reward pop-up with rotating light, flight of the reward to its slot,
 * progress-bar growth and, at checkpoints, a medal pop-up and flight. Each animator built here is
 * added to mAnimatorList so onDestroy can cancel it, and end listeners check isFinishing before
 * touching views.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chrnie.various.Various;
import com.chrnie.various.ViewBinder;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.view.CrownAnimView;
import com.calvenex.game.solitaire.view.ShineImageView;
import com.calvenex.game.solitaire.view.WaveView;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Launched through SS_start. Its result is RESULT_DAILY_CHALLENGE with the chosen date under
 * KEY_SELECT_DATE, or RESULT_CANCEL with no data.
 */
public class DailyChallengeDialog extends BaseDialog {

    public static final String KEY_SELECT_DATE = "key_select_date";
    public static final String KEY_CHALLENGE_PASS = "key_challenge_pass";
    public static final int RESULT_DAILY_CHALLENGE = 1;
    /**
     * RESULT_CANCEL reuses the platform's RESULT_CANCELED, so a caller sees the same code when the
     * user closes the dialog here as when the activity is dismissed some other way.
     */
    public static final int RESULT_CANCEL = RESULT_CANCELED;

    /**
     * Timings in milliseconds. The light's show and dismiss reuse the reward's show and move
     * durations, so the halo grows while the reward pops up and shrinks while the reward flies
     * away.
     */
    private static final long DURATION_SMALL_CROWN_STAY = 300L;
    private static final long DURATION_PROGRESS_MEDAL_SCALE = 400L;
    private static final long DURATION_REWARD_SHOW_DELAY = 1000L;
    private static final long DURATION_REWARD_SHOW = 625L;
    private static final long DURATION_REWARD_MOVE = 420L;
    private static final long DURATION_REWARD_DISPLAY = 1375L;
    /**
     * One full turn of the light takes 12000 ms. Because the rotation repeats forever, it never
     * ends the reward display on its own.
     */
    private static final long DURATION_REWARD_LIGHT_ROTATE = 120L * 100L;
    private static final long DURATION_REWARD_LIGHT_SHOW = DURATION_REWARD_SHOW;
    private static final long DURATION_REWARD_LIGHT_DISMISS = DURATION_REWARD_MOVE;
    private static final long DURATION_MEDAL_DISPLAY = 700L;

    /**
     * Delay between the crown landing on its progress icon and the start of the progress-bar
     * animation.
     */
    private static final long DURATION_REWARD_PROGRESS_BASE = DURATION_SMALL_CROWN_STAY;
    private static final long DURATION_REWARD_PROGRESS_PER_COUNT = 30L;

    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.iv_arrow_left)
    ImageView mIvArrowLeft;
    @BindView(R.id.iv_arrow_right)
    ImageView mIvArrowRight;
    @BindView(R.id.rv_week)
    RecyclerView mRvWeek;
    @BindView(R.id.rv_day)
    RecyclerView mRvDay;
    @BindView(R.id.iv_medal)
    ImageView mIvMedal;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.tv_progress_gold)
    TextView mTvProgressGold;
    @BindView(R.id.tv_progress_all)
    TextView mTvProgressAll;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.iv_crown)
    ShineImageView mIvCrown;
    @BindView(R.id.tv_challenge_status)
    TextView mTvChallengeStatus;
    @BindView(R.id.btn_start_challenge)
    ShineImageView mBtnStartChallenge;
    @BindView(R.id.tv_start_challenge)
    TextView mTvStartChallenge;
    @BindView(R.id.crown_anim_view)
    CrownAnimView mCrownAnimView;
    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;
    @BindView(com.ironsource.sdk.mediation.R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_progress_copper_medal)
    ImageView mIvProgressCopperMedal;
    @BindView(R.id.iv_progress_silver_medal)
    ImageView mIvProgressSilverMedal;
    @BindView(R.id.iv_progress_gold_medal)
    ImageView mIvProgressGoldMedal;
    @BindView(R.id.cl_progress)
    ConstraintLayout mClProgress;
    @BindView(R.id.iv_progress_crown)
    ImageView mIvProgressCrown;
    @BindView(R.id.iv_reward)
    ImageView mIvReward;
    @BindView(R.id.iv_reward_light)
    ImageView mIvRewardLight;

    /**
     * Owned by this activity through ViewModelProviders.of(this). It holds the calendar state;
     * this class only renders that state and runs animations.
     */
    private DailyChallengeViewModel viewModel;
    /**
     * Multi-type adapter for the day grid. It binds NormalDayOfMonth and EmptyDayOfMonth entries
     * with their own binders.
     */
    private Various<DailyChallengeViewModel.DayOfMonth> adapter;
    /**
     * Carries delayed steps of the animation chain. All pending messages are dropped in onDestroy.
     */
    private SS_DailyChallengeHandler mHandler;

    /**
     * The reward pop-up set that is currently running. It is kept in a field so the handler's
     * cancel message can end it after DURATION_REWARD_DISPLAY.
     */
    private AnimatorSet mShowRewardAnimSet;
    /**
     * Every animator created by this class is appended here so onDestroy can cancel whatever is
     * still running. Entries are never removed.
     */
    private List<Animator> mAnimatorList;

    /**
     * Runs the delayed steps of the animation chain on the handler's looper. The dialog is held
     * weakly, so a queued message does not keep the activity reachable.
     */
    public static class SS_DailyChallengeHandler extends Handler {

        public static final String KEY_CHALLENGE_STATE = "key_challenge_state";
        public static final String KEY_DAILY_CHALLENGE_REWARD = "key_daily_challenge_reward";

        public static final int MSG_START_CROWN_VIEW_ANIM = 0;
        public static final int MSG_START_SHOW_REWARD_ANIM = 1;
        public static final int MSG_CANCEL_SHOW_REWARD_ANIM = 2;
        public static final int MSG_START_PROGRESS_ANIM = 3;

        /**
         * Dereferenced on every message. Pending messages are removed in onDestroy, before the
         * activity can be collected.
         */
        private WeakReference<DailyChallengeDialog> mDialog;

        public SS_DailyChallengeHandler(DailyChallengeDialog dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_CROWN_VIEW_ANIM: {
                    Bundle data = msg.getData();
                    // The state arrives as a Serializable in the message bundle, because eventAnim
                    // puts it there rather than in arg1 or arg2.
                    DailyChallengeViewModel.ChallengeState challengeState = (DailyChallengeViewModel.ChallengeState) data.getSerializable(KEY_CHALLENGE_STATE);
                    mDialog.get().SS_startCrownViewAnim(challengeState);
                    break;
                }

                case MSG_START_SHOW_REWARD_ANIM: {
                    Bundle data = msg.getData();
                    DailyChallengeViewModel.DailyChallengeReward reward = (DailyChallengeViewModel.DailyChallengeReward) data.getSerializable(KEY_DAILY_CHALLENGE_REWARD);
                    mDialog.get().SS_startShowRewardAnim(reward);
                    break;
                }

                case MSG_CANCEL_SHOW_REWARD_ANIM: {
                    // Cancelling the running set makes its end listener fire, which is what moves
                    // the reward on to its flight animation.
                    AnimatorSet set = mDialog.get().mShowRewardAnimSet;
                    if (set != null && set.isRunning()) {
                        set.cancel();
                    }
                    break;
                }

                case MSG_START_PROGRESS_ANIM: {
                    // arg1 is the new month count and arg2 the month maximum, as packed by the
                    // crown flight's end listener.
                    int count = msg.arg1;
                    int maxCount = msg.arg2;
                    mDialog.get().SS_startProgressAnim(count, maxCount);
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this, R.layout.dialog_daily_challenge);
        constraintSet.applyTo(mClRoot);
    }

    /**
     * Packs the date and the pass flag as extras, which SS_initViewModel reads back. The result is
     * delivered to the caller's onActivityResult under requestCode.
     */
    public static void SS_start(Activity activity, int requestCode, LocalDate selectDate, boolean isChallengePass) {
        Intent intent = new Intent(activity, DailyChallengeDialog.class);
        intent.putExtra(KEY_SELECT_DATE, selectDate);
        intent.putExtra(KEY_CHALLENGE_PASS, isChallengePass);
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, requestCode);
    }

    /**
     * The handler and the animator list are created before the view model is set up, because its
     * observers post to mHandler and every animation registers in mAnimatorList.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_challenge);
        mHandler = new SS_DailyChallengeHandler(this);
        mAnimatorList = new ArrayList<>();
        SS_initView();
        SS_initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        viewModel.animFinish();

        // cancel animation
        for (Animator anim : mAnimatorList) {
            if (anim != null && anim.isRunning()) {
                anim.cancel();
            }
        }
    }

    private void SS_initView() {
        // Both grids use seven columns, one per weekday, so day entries line up under the week
        // header.
        mRvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        mRvWeek.setAdapter(new WeekAdapter());

        // Each DayOfMonth subtype gets its own binder. Empty entries fill the grid slots before
        // the first day of the month.
        adapter = new Various.Builder<DailyChallengeViewModel.DayOfMonth>()
                .register(DailyChallengeViewModel.NormalDayOfMonth.class, new NormalDayAdapter())
                .register(DailyChallengeViewModel.EmptyDayOfMonth.class, new EmptyDayAdapter())
                .build();

        mRvDay.setLayoutManager(new GridLayoutManager(this, 7));
        mRvDay.setAdapter(adapter);
    }

    private void SS_initViewModel() {
        viewModel = ViewModelProviders.of(this)
                .get(DailyChallengeViewModel.class);

        viewModel.getSelectedDate()
                .observe(this, date -> {
                    // The date pattern comes from a string resource and is formatted in the
                    // default locale, so both the order and the month names follow the user's
                    // language.
                    String formatterStr = getString(R.string.daily_challenge_date_formatter);
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(formatterStr, Locale.getDefault());
                    mTvDate.setText(formatter.format(date));
                });

        viewModel.getSelectedDayOfMonth()
                .observe(this, selectedDayOfMonth -> {
                    // SAME_DAY_CHALLENGED shows a gold crown and CHALLENGED a silver one, and both
                    // switch the button to replay. Any other state, including NONE, shows the
                    // unsolved crown and the start button.
                    DailyChallengeViewModel.ChallengeState challengeState = selectedDayOfMonth.getChallengeState();
                    if (challengeState == DailyChallengeViewModel.ChallengeState.SAME_DAY_CHALLENGED) {
                        // gold crown
                        mIvCrown.setImageResource(R.drawable.ic_crown_round_gold);
                        mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);
                        mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
                        mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
                    } else if (challengeState == DailyChallengeViewModel.ChallengeState.CHALLENGED) {
                        // silver crown
                        mIvCrown.setImageResource(R.drawable.ic_crown_round_silver);
                        mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);
                        mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
                        mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
                    } else {
                        // unsolved
                        mIvCrown.setImageResource(R.drawable.ic_crown_round_unsolved);
                        mTvChallengeStatus.setText(R.string.daily_challenge_status_unsolved);
                        mBtnStartChallenge.setImageResource(R.drawable.selector_daily_challenge_btn);
                        mTvStartChallenge.setText(R.string.daily_challenge_start_btn);
                    }
                });

        viewModel.getMonthText()
                .observe(this, monthText -> mTvMonth.setText(monthText));

        viewModel.getTotalChallengeCount()
                .observe(this, totalChallengeCount -> {
                    // The count is appended straight after the localized label, with no separator.
                    String text = getString(R.string.daily_challenge_total_count) + totalChallengeCount;
                    mTvHistory.setText(text);
                });

        viewModel.getMonthMaxChallengeCount()
                .observe(this, monthMaxChallengeCount -> {
                    mTvProgressGold.setText(String.valueOf(monthMaxChallengeCount));
                    // The bar's maximum and progress are both scaled by 10, so the int progress
                    // animator has ten steps per challenge. For example, a maximum of 25 gives
                    // setMax(250), and 12 challenges give progress 120.
                    mProgressBar.setMax(monthMaxChallengeCount * 10);
                });

        viewModel.getMonthChallengeCount()
                .observe(this, monthChallengeCount -> {
                    // This reads the maximum's current value. It relies on
                    // getMonthMaxChallengeCount already holding a value when the month count
                    // changes.
                    int allCount = viewModel.getMonthMaxChallengeCount().getValue();
                    String text = monthChallengeCount + "/" + allCount;
                    mTvProgressAll.setText(text);
                    mProgressBar.setProgress(monthChallengeCount * 10);
                });

        viewModel.getMedal()
                .observe(this, challenge -> {
                    // A null medal maps to resource 0, which clears the image.
                    int resId = challenge != null ? challenge.getSmallResId() : 0;
                    mIvMedal.setImageResource(resId);
                });

        viewModel.isNewGameButtonEnable()
                .observe(this, flag -> mBtnStartChallenge.setEnabled(flag));

        viewModel.isPreMonthButtonEnable()
                .observe(this, flag -> mIvArrowLeft.setEnabled(flag));

        viewModel.isNextMonthButtonEnable()
                .observe(this, flag -> mIvArrowRight.setEnabled(flag));

        viewModel.eventFinish()
                .observe(this, selectDate -> {
                    // The result intent uses KEY_SELECT_DATE, the same key the caller used to pass
                    // the date in, so the caller can read it back symmetrically.
                    if (LocalDate.MIN.equals(selectDate)) {
                        // LocalDate.MIN signals a cancel
                        setResult(RESULT_CANCEL);
                    } else {
                        // normal status
                        Intent data = new Intent();
                        data.putExtra(KEY_SELECT_DATE, selectDate);
                        setResult(RESULT_DAILY_CHALLENGE, data);
                    }
                    // finish() is called in both branches, so every eventFinish emission closes
                    // the dialog.
                    finish();
                });

        viewModel.listDayOfMonth()
                .observe(this, list ->  {
                    // The whole list is replaced and the grid fully redrawn. There is no per-item
                    // diffing.
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                });

        viewModel.eventAnim()
                .observe(this, challengeState -> {
                    // The 500 ms delay gives the day grid time to lay out after the state change.
                    // SS_startCrownViewAnim looks up the selected cell's view by position, and
                    // that view has to exist.
                    Message msg = mHandler.obtainMessage(SS_DailyChallengeHandler.MSG_START_CROWN_VIEW_ANIM);
                    Bundle data = new Bundle();
                    data.putSerializable(SS_DailyChallengeHandler.KEY_CHALLENGE_STATE, challengeState);
                    msg.setData(data);
                    mHandler.sendMessageDelayed(msg, 500L);
                });

        Intent intent = getIntent();
        LocalDate selectDate = null;
        boolean isChallengePass = false;

        // Without an intent the view model is initialised with a null date and false.
        if (intent != null) {
            selectDate = (LocalDate) intent.getSerializableExtra(KEY_SELECT_DATE);
            isChallengePass = intent.getBooleanExtra(KEY_CHALLENGE_PASS, false);
        }

        viewModel.init(selectDate, isChallengePass);
    }

    /**
     * The same builder serves both appearing (isDisplay true: scale and alpha 0 to 1) and
     * disappearing (false: 1 to 0). The light is made visible at start in both cases, and is
     * hidden at the end only for the disappearing direction.
     */
    private Animator SS_getLightShowAnim(boolean isDisplay, long duration, Interpolator interpolator) {
        float startVal = isDisplay ? 0f : 1f;
        float endVal = isDisplay ? 1f : 0f;
        float startAlpha = isDisplay ? 0f : 1f;
        float endAlpha = isDisplay ? 1f : 0f;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvRewardLight, "scaleX", startVal, endVal);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvRewardLight, "scaleY", startVal, endVal);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mIvRewardLight, "alpha", startAlpha, endAlpha);
        AnimatorSet set = new AnimatorSet();
        mAnimatorList.add(set);
        set.playTogether(
                scaleXAnim,
                scaleYAnim,
                alphaAnim
        );
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvRewardLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener also fires when the set is cancelled, so it returns early once
                // the activity is finishing to avoid touching views.
                if (isFinishing()) return;
                if (!isDisplay) {
                    mIvRewardLight.setVisibility(View.INVISIBLE);
                }
            }
        });
        return set;
    }

    /**
     * Pops the reward image up from nothing to full size. The image must already be set, since the
     * pivot is read from the drawable's intrinsic size; SS_startShowRewardAnim sets it first.
     */
    private Animator SS_getRewardShowAnim(long duration, Interpolator interpolator) {
        // The pivot sits at half the drawable's intrinsic width and height, so the scaling grows
        // from that point rather than from the view's top-left corner.
        mIvReward.setPivotX((float) mIvReward.getDrawable().getIntrinsicWidth() / 2);
        mIvReward.setPivotY((float) mIvReward.getDrawable().getIntrinsicHeight() / 2);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvReward, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvReward, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        mAnimatorList.add(set);
        set.playTogether(
                scaleXAnim,
                scaleYAnim
        );
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvReward.setVisibility(View.VISIBLE);
            }
        });
        return set;
    }

    /**
     * Undoes what a previous flight left behind. The flight scales the view down and moves it by
     * animating x and y, which changes translation, so resetting translation to 0 puts the view
     * back at its layout position.
     */
    private void SS_resetRewardViewStatus() {
        mIvReward.setScaleX(1f);
        mIvReward.setScaleY(1f);
        mIvReward.setTranslationX(0f);
        mIvReward.setTranslationY(0f);
    }

    @OnClick({R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.btn_start_challenge, R.id.vgClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow_left: {
                viewModel.preMonth();
                break;
            }

            case R.id.iv_arrow_right: {
                viewModel.nextMonth();
                break;
            }

            case R.id.btn_start_challenge: {
                viewModel.newGame();
                break;
            }

            case R.id.vgClose: {
                viewModel.cancel();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * One holder type serves both day binders. Views missing from the item layout stay null, which
     * the 4-argument SS_startCrownViewAnim checks for in crownAnimView.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private ShineImageView crownImage;
        private WaveView waveView;
        private CrownAnimView crownAnimView;

        DayViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_date);
            crownImage = view.findViewById(R.id.iv_crown);
            waveView = view.findViewById(R.id.wave_view);
            crownAnimView = view.findViewById(R.id.crown_anim_view);
        }
    }

    private class NormalDayAdapter extends ViewBinder<DailyChallengeViewModel.NormalDayOfMonth, DayViewHolder> {

        @Override
        public DayViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_daily_challenge_date, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, DailyChallengeViewModel.NormalDayOfMonth item, List<?> payloads) {
            // A day with no challenge shows its number and clears the crown image with resource 0.
            // A challenged day hides the number and shows a gold crown that shines, or a silver
            // crown that does not.
            if (item.getChallengeState() == DailyChallengeViewModel.ChallengeState.NONE) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(String.valueOf(item.getIndex()));
                holder.crownImage.setImageResource(0);
                holder.crownImage.stopShineAnim();
            } else {
                holder.dateText.setVisibility(View.GONE);
                if (item.getChallengeState() == DailyChallengeViewModel.ChallengeState.SAME_DAY_CHALLENGED) {
                    // gold crown
                    holder.crownImage.setImageResource(R.drawable.ic_crown_round_gold);
                    holder.crownImage.startShineAnim(false);
                } else {
                    // silver crown
                    holder.crownImage.setImageResource(R.drawable.ic_crown_round_silver);
                    holder.crownImage.stopShineAnim();
                }
            }

            // Selection is set on both the number and the crown so their selectors agree. The wave
            // runs only on the selected day.
            if (item.isSelected()) {
                holder.dateText.setSelected(true);
                holder.crownImage.setSelected(true);
                holder.waveView.startWave();
            } else {
                holder.dateText.setSelected(false);
                holder.crownImage.setSelected(false);
                holder.waveView.stopWave();
            }

            holder.dateText.setEnabled(item.isEnable());
            // A disabled item view does not deliver touch clicks, so the listener set below
            // reaches item.onClick only for enabled days.
            holder.itemView.setEnabled(item.isEnable());
            holder.itemView.setOnClickListener(v -> item.onClick());
        }
    }

    private class EmptyDayAdapter extends ViewBinder<DailyChallengeViewModel.EmptyDayOfMonth, DayViewHolder> {

        @Override
        public DayViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_daily_challenge_date, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, DailyChallengeViewModel.EmptyDayOfMonth item, List<?> payloads) {
            // Empty entries keep their grid position but are not drawn.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the crown overlay on the large crown and on the selected day's cell. Only the large
     * crown goes on to the reward step.
     */
    private void SS_startCrownViewAnim(DailyChallengeViewModel.ChallengeState challengeState) {
        // for main crown
        SS_startCrownViewAnim(mCrownAnimView, mIvCrown, challengeState, true);

        // for the selected day in the recycler view
        View itemView = mRvDay.getLayoutManager().findViewByPosition(viewModel.getCurrentSelectedIndex());
        DayViewHolder holder = (DayViewHolder) mRvDay.getChildViewHolder(itemView);
        SS_startCrownViewAnim(holder.crownAnimView, holder.crownImage, challengeState, false);
    }

    /**
     * Flips the small medal by shrinking it to zero and growing it back. The icon is swapped at
     * the midpoint, while the view is smallest, and the end of the set tells the view model the
     * chain has finished.
     */
    private void SS_startDisplayMedalAnim(DailyChallengeViewModel.DailyChallengeReward reward) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvMedal, "scaleX", 1f, 0f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvMedal, "scaleY", 1f, 0f, 1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mIvMedal, "alpha", 1f, 0f, 1f);
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener removes itself on the first frame past 0.5, so the icon is switched
                // only once. A reward other than the three medals, such as CROWN, leaves the icon
                // unchanged.
                if (animation.getAnimatedFraction() > 0.5f) {
                    scaleXAnim.removeUpdateListener(this);
                    // do switch icon
                    if (reward == DailyChallengeViewModel.DailyChallengeReward.MEDAL_COPPER) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_copper_small);
                    } else if (reward == DailyChallengeViewModel.DailyChallengeReward.MEDAL_SILVER) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_silver_small);
                    } else if (reward == DailyChallengeViewModel.DailyChallengeReward.MEDAL_GOLD) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_gold_small);
                    }
                }
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        mAnimatorList.add(animSet);
        animSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                viewModel.animFinish();
            }
        });
        animSet.setDuration(DURATION_MEDAL_DISPLAY);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.start();
    }

    /**
     * Animates the bar from its current value to count * 10. For example, with count 10 and
     * progress 90 it runs from 90 to 100, then starts the copper checkpoint.
     */
    private void SS_startProgressAnim(int count, int maxCount) {
        ValueAnimator animator = ValueAnimator.ofInt(mProgressBar.getProgress(), count * 10);
        mAnimatorList.add(animator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mProgressBar.setProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                // The checks run in order: exactly 10 gives copper, exactly 20 gives silver, and
                // the month maximum gives gold. If maxCount were 20, the silver branch would be
                // taken instead of gold. Any other count ends the chain with animFinish.
                if (count == 10) {
                    SS_startReachCheckPointAnim(mIvProgressCopperMedal, DailyChallengeViewModel.DailyChallengeReward.MEDAL_COPPER);
                } else if (count == 20) {
                    SS_startReachCheckPointAnim(mIvProgressSilverMedal, DailyChallengeViewModel.DailyChallengeReward.MEDAL_SILVER);
                } else if (count == maxCount) {
                    SS_startReachCheckPointAnim(mIvProgressGoldMedal, DailyChallengeViewModel.DailyChallengeReward.MEDAL_GOLD);
                } else {
                    viewModel.animFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * Pulses the medal icon on the progress bar to 1.4 times its size and back, then pops up the
     * matching medal as a reward.
     */
    private void SS_startReachCheckPointAnim(View view, DailyChallengeViewModel.DailyChallengeReward reward) {
        if (reward == null) return;
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet set = new AnimatorSet();
        mAnimatorList.add(set);
        set.playTogether(
                scaleXAnim,
                scaleYAnim
        );
        set.setDuration(DURATION_PROGRESS_MEDAL_SCALE);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                SS_startShowRewardAnim(reward);
            }
        });
        set.start();
    }

    /**
     * Flies the reward image onto its slot: the crown goes to the progress crown icon, and every
     * medal goes to the small medal next to the calendar. Position and size are animated together
     * in DURATION_REWARD_MOVE while the light shrinks away.
     */
    private void SS_startRewardFlyAnim(DailyChallengeViewModel.DailyChallengeReward reward) {
        View targetView = null;
        if (reward == DailyChallengeViewModel.DailyChallengeReward.CROWN) {
            targetView = mIvProgressCrown;
        } else {
            targetView = mIvMedal;
        }

        // The target's position is summed up through its parents until it reaches mIvReward's
        // parent, so both positions are in the same coordinates. For example, a target at x 40
        // inside a container at x 100 gives x 140. The target must sit under that common parent.
        float x = targetView.getX();
        float y = targetView.getY();
        View view = targetView;
        while (view.getParent() != mIvReward.getParent()) {
            view = (View) view.getParent();
            x += view.getX();
            y += view.getY();
        }

        // The pivot is moved to the top-left corner so the scaled image stays aligned with the x
        // and y values, which are top-left positions.
        mIvReward.setPivotX(0f);
        mIvReward.setPivotY(0f);
        // Measuring with unspecified specs gives the image's natural size. The end scale is the
        // target size divided by that size; for example, 48 / 192 gives 0.25.
        mIvReward.measure(0, 0);
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvReward,
                "scaleX",
                1f,
                (float) targetView.getWidth() / mIvReward.getMeasuredWidth()
        );
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvReward,
                "scaleY",
                1f,
                (float) targetView.getHeight() / mIvReward.getMeasuredHeight()
        );
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mIvReward, "x", mIvReward.getX(), x);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mIvReward, "y", mIvReward.getY(), y);

        scaleXAnim.setDuration(DURATION_REWARD_MOVE);
        scaleYAnim.setDuration(DURATION_REWARD_MOVE);
        xAnim.setDuration(DURATION_REWARD_MOVE);
        yAnim.setDuration(DURATION_REWARD_MOVE);

        Animator dismissAnim = SS_getLightShowAnim(false, DURATION_REWARD_LIGHT_DISMISS, new OvershootInterpolator());

        xAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                mIvReward.setVisibility(View.INVISIBLE);
                if (reward == DailyChallengeViewModel.DailyChallengeReward.CROWN) {
                    // The counts shown are one more than the view model's stored values. The
                    // progress message carries that new count, and the texts are updated right
                    // away rather than waiting for the LiveData.
                    int currentCount = viewModel.getMonthChallengeCount().getValue() + 1;
                    int maxCount = viewModel.getMonthMaxChallengeCount().getValue();
                    // start show progress anim
                    Message msg = mHandler.obtainMessage(SS_DailyChallengeHandler.MSG_START_PROGRESS_ANIM, currentCount, maxCount);
                    mHandler.sendMessageDelayed(msg, DURATION_REWARD_PROGRESS_BASE);

                    // update progress bar info
                    String monthChallengeCountStr = currentCount + "/" + maxCount;
                    mTvProgressAll.setText(monthChallengeCountStr);

                    int totalChallengeCount = viewModel.getTotalChallengeCount().getValue() + 1;
                    String totalChallengeCountStr = getString(R.string.daily_challenge_total_count) + totalChallengeCount;
                    mTvHistory.setText(totalChallengeCountStr);
                }
            }
        });

        if (reward != DailyChallengeViewModel.DailyChallengeReward.CROWN) {
            // Medal flights hand over before they land. Past 60% the small medal flips to the new
            // icon, and past 70% the flying image fades out over 126 ms. The two flags make each
            // step fire once per flight.
            xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                boolean medalShown = false;
                boolean dismissScheduled = false;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() > 0.6f && !medalShown) {
                        // show medal anim
                        medalShown = true;
                        SS_startDisplayMedalAnim(reward);
                    }
                    if (animation.getAnimatedFraction() > 0.7f && !dismissScheduled) {
                        dismissScheduled = true;
                        SS_startRewardMedalDismissAnim(126L);
                    }
                }
            });
        }

        AnimatorSet set = new AnimatorSet();
        mAnimatorList.add(set);
        set.playTogether(
                scaleXAnim,
                scaleYAnim,
                dismissAnim,
                xAnim,
                yAnim
        );
        set.start();
    }

    /**
     * Fades the reward image out, then hides it and restores full alpha so the next pop-up starts
     * opaque.
     */
    private void SS_startRewardMedalDismissAnim(long duration) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mIvReward, "alpha", 1f, 0f);
        mAnimatorList.add(alphaAnim);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                mIvReward.setVisibility(View.INVISIBLE);
                mIvReward.setAlpha(1f);
            }
        });
        alphaAnim.setDuration(duration);
        alphaAnim.start();
    }

    /**
     * Resets and loads the reward image, then plays its pop-up, the light's growth and an endless
     * light rotation together. The set ends only when the handler's cancel message arrives, and
     * its end listener starts the flight.
     */
    private void SS_startShowRewardAnim(DailyChallengeViewModel.DailyChallengeReward reward) {
        SS_resetRewardViewStatus();
        mIvReward.setImageResource(reward.getResId());

        Animator showAnim = SS_getRewardShowAnim(DURATION_REWARD_LIGHT_SHOW, new OvershootInterpolator());
        // In spite of its variable name, this is the light's appearing animation (isDisplay true),
        // so the halo grows in with the reward.
        Animator dismissAnim = SS_getLightShowAnim(true, DURATION_REWARD_LIGHT_SHOW, new OvershootInterpolator());
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mIvRewardLight, "rotation", 0f, 360f);
        rotateAnim.setDuration(DURATION_REWARD_LIGHT_ROTATE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);

        mShowRewardAnimSet = new AnimatorSet();
        mAnimatorList.add(mShowRewardAnimSet);
        mShowRewardAnimSet.playTogether(
                dismissAnim,
                showAnim,
                rotateAnim
        );
        mShowRewardAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                SS_startRewardFlyAnim(reward);
            }
        });
        mShowRewardAnimSet.start();

        // the rotation never ends by itself; cancelling the set ends the display and starts the fly animation
        mHandler.sendEmptyMessageDelayed(SS_DailyChallengeHandler.MSG_CANCEL_SHOW_REWARD_ANIM, DURATION_REWARD_DISPLAY);
    }

    /**
     * Plays a CrownAnimView overlay above a crown image. At the overlay's switch point it marks
     * the challenge as solved and swaps the crown to gold or silver; when showReward is set, its
     * end starts the crown reward pop-up.
     */
    private void SS_startCrownViewAnim(CrownAnimView crownAnimView, ShineImageView shineImageView, DailyChallengeViewModel.ChallengeState challengeState, boolean showReward) {
        if (crownAnimView == null) return;
        crownAnimView.setOnCrownAnimViewListener(new CrownAnimView.OnCrownAnimViewListener() {
            @Override
            public void onChangeCrownImg() {
                if (isFinishing()) return;

                // These status and button texts belong to the dialog, not to the cell, so both
                // overlay calls write the same solved state.
                mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);
                mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
                mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
                if (challengeState == DailyChallengeViewModel.ChallengeState.SAME_DAY_CHALLENGED) {
                    // gold crown
                    shineImageView.setImageResource(R.drawable.ic_crown_round_gold);
                } else if (challengeState == DailyChallengeViewModel.ChallengeState.CHALLENGED) {
                    // silver crown
                    shineImageView.setImageResource(R.drawable.ic_crown_round_silver);
                }
            }

            @Override
            public void onAnimEnd() {
                if (isFinishing()) return;

                // The overlay is hidden once done. It is made visible again at the start of each
                // run.
                crownAnimView.setVisibility(View.INVISIBLE);

                if (showReward) {
                    // Only the large crown shines after the overlay ends, with a 500 ms shine, and
                    // only it queues the reward pop-up 500 ms later through the handler.
                    shineImageView.setDuration(500L);
                    shineImageView.startShineAnim(true);

                    // start show reward animation
                    Message msg = mHandler.obtainMessage(SS_DailyChallengeHandler.MSG_START_SHOW_REWARD_ANIM);
                    Bundle data = new Bundle();
                    data.putSerializable(SS_DailyChallengeHandler.KEY_DAILY_CHALLENGE_REWARD,
                            DailyChallengeViewModel.DailyChallengeReward.CROWN);
                    msg.setData(data);
                    mHandler.sendMessageDelayed(msg, 500L);
                }
            }
        });
        crownAnimView.setVisibility(View.VISIBLE);
        crownAnimView.SS_startAnim();
    }

    /**
     * Logs a fixed message, returns without doing anything when the intent is null, and otherwise
     * starts the activity for a result with the given request code.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
