/*
 * Runs the daily-challenge screen: a month calendar of days, a seven-wide row of levels, a
 * progress bar and a trophy, all driven by DailyChallengeViewModel. Each view model output is
 * forwarded to an update method here, and clicks on days, levels and buttons are passed back to
 * the view model. launch() packs the date, level and pass flag into extras, which are read again
 * in observeViewModel and handed to viewModel.init; finishWithResult returns the chosen date and
 * level to the caller. A level-complete event sends a delayed handler message, then per-level
 * fades play in sequence, then a star flies from the level cell to the day cell before
 * viewModel.completeAnimation runs. Every animator is kept in one shared list so onDestroy can
 * stop them, and leaderboard access is a chain of screens linked by request codes in
 * onActivityResult.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.daily.leaderboard.DailyLeaderboardDialog;
import com.calvenex.game.solitaire.daily.leaderboard.userinfo.UpdateInfoDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.common.UI2_AlertDialog;
import com.calvenex.game.solitaire.ui.event.HonorRoomDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import manager.EventTracker;
import manager.SessionStore;
import util.DimenUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.UserDataSync;
import common.WeekHeaderAdapter;
import common.DailyVisitTracker;

public class UI2_DailyChallengeDialog extends BaseDialog {

    @BindView(R.id.view_safe_area)
    View mViewSafeArea;
    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;
    @BindView(R.id.iv_fly_star)
    ImageView mIvFlyStar;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.rv_week)
    RecyclerView mRvWeek;
    @BindView(R.id.rv_day)
    RecyclerView mRvDay;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_progress_gold)
    TextView mTvProgressGold;
    @BindView(com.ironsource.sdk.mediation.R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress_all)
    TextView mTvProgressAll;
    @BindView(R.id.btn_start_challenge)
    View mBtnStartChallenge;
    @BindView(R.id.iv_arrow_left)
    ImageView mIvArrowLeft;
    @BindView(R.id.iv_arrow_right)
    ImageView mIvArrowRight;
    @BindView(R.id.iv_trophy)
    ImageView mIvTrophy;
    @BindView(R.id.iv_progress_crown)
    ImageView mIvProgressCrown;
    @BindView(R.id.rv_level)
    RecyclerView mRvLevel;
    /**
     * Root layout of the screen; onConfigurationChanged applies its ConstraintSet to this view.
     */
    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;

    private DailyChallengeViewModel viewModel;
    /**
     * Adapter for the day grid; setupRecyclerViews pairs DayItem with DayAdapter and HiddenItem
     * with HiddenItemAdapter, so one list can hold both kinds of cell.
     */
    private o1.d<DailyChallengeViewModel.ChallengeListItem> dayAdapter;
    private o1.d<DailyChallengeViewModel.ChallengeLevel> levelAdapter;
    /**
     * Carries the 500 ms delay before the level-complete animation; onDestroy clears its queue so
     * no pending message reaches a destroyed screen.
     */
    private DialogHandler handler;
    /**
     * Every animator started by the level-complete and star-fly animations, kept so onDestroy can
     * strip their listeners and cancel those still running.
     */
    private List<Animator> animators;

    public UI2_DailyChallengeDialog() {
    }

    /**
     * Holds the dialog only through a WeakReference, so a message waiting in the queue does not
     * keep the dialog strongly reachable. For what 0, arg1 is the last uncompleted level and arg2
     * the completed level. For what 1, arg1 is the completed level.
     */
    public static class DialogHandler extends Handler {

        private WeakReference<UI2_DailyChallengeDialog> activityRef;

        public DialogHandler(UI2_DailyChallengeDialog dialog) {
            activityRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // level complete animation, followed by the star fly animation
                case 0: {
                    int lastUncompleteLevel = msg.arg1;
                    int completeLevel = msg.arg2;
                    activityRef.get().startLevelCompleteAnim(lastUncompleteLevel, completeLevel);
                }
                break;
                // star fly animation only
                case 1: {
                    int complete = msg.arg1;
                    activityRef.get().startStarFlyAnim(complete);
                }
                break;
            }
        }
    }

    /**
     * Request code 101 equals LEADERBOARD_ASK_REQUEST_CODE, so the answer to this prompt comes
     * back through the ask branch of onActivityResult. There, result 1 opens the profile update
     * dialog.
     */
    private void showLeaderboardPrompt() {
        new UI2_AlertDialog.Builder(this)
                .setRequestCode(101)
                .setLayout(R.layout.ui2_dialog_alert2)
                .setMessage(R.string.msg_ask_participate_leaderboard)
                .setNegativeText(R.string.Cancel)
                .setPositiveText(R.string.Yes)
                .show();
    }

    private void setupRecyclerViews() {
        // All three grids use seven columns: one per weekday for the header and the days, and
        // seven levels side by side in the level row.
        mRvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        mRvWeek.setAdapter(new WeekHeaderAdapter());

        dayAdapter = new o1.d.a_2<DailyChallengeViewModel.ChallengeListItem>()
                .b(DailyChallengeViewModel.DayItem.class, new DayAdapter())
                .b(DailyChallengeViewModel.HiddenItem.class, new HiddenItemAdapter())
                .a();
        mRvDay.setLayoutManager(new GridLayoutManager(this, 7));
        mRvDay.setAdapter(dayAdapter);

        levelAdapter = new o1.d.a_2<DailyChallengeViewModel.ChallengeLevel>()
                .b(DailyChallengeViewModel.ChallengeLevel.class, new LevelAdapter())
                .a();
        mRvLevel.setLayoutManager(new GridLayoutManager(this, 7));
        mRvLevel.setAdapter(levelAdapter);
    }

    private void observeViewModel() {
        // Each observer below hands one view model output to the matching method of this class.
        // They are all registered before viewModel.init is called at the end.
        viewModel = ViewModelProviders.of(this).get(DailyChallengeViewModel.class);
        viewModel.getSelectedDate().i(this, date -> this.updateDate(date));
        viewModel.getSelectedDay().i(this, item -> onSelectedDayChanged(item));
        viewModel.getMonthText().i(this, month -> this.updateMonth(month));
        viewModel.getGoldCount().i(this, gold -> this.updateGoldProgress(gold));
        viewModel.getProgressCount().i(this, total -> this.updateTotalProgress(total));
        viewModel.getTrophy().i(this, reward -> this.updateTrophy(reward));
        viewModel.getStartEnabled().i(this, enabled -> this.setStartEnabled(enabled));
        viewModel.getLeftArrowEnabled().i(this, enabled -> this.setLeftArrowEnabled(enabled));
        viewModel.getRightArrowEnabled().i(this, enabled -> this.setRightArrowEnabled(enabled));
        viewModel.getAskLeaderboardEvent().i(this, v -> this.onLeaderboardRequested(v));
        viewModel.getFinishEvent().i(this, pair -> this.finishWithResult(pair));
        viewModel.getDayItems().i(this, list -> this.updateDayList(list));
        viewModel.getLevelItems().i(this, list -> this.updateLevelList(list));
        viewModel.getLevelCompleteEvent().i(this, pair -> this.postLevelCompleteAnim(pair));

        // Any missing extra, or a missing intent, falls back to a null date, level 0 and no pass
        // before reaching viewModel.init.
        Intent intent = getIntent();
        od.f date = null;
        int selectLevel = 0;
        boolean completePass = false;
        if (intent != null) {
            date = (od.f) intent.getSerializableExtra(KEY_SELECT_DATE);
            selectLevel = intent.getIntExtra(KEY_SELECT_LEVEL, 0);
            completePass = intent.getBooleanExtra(KEY_CHALLENGE_PASS, false);
        }
        viewModel.init(date, selectLevel, completePass);
    }

    /**
     * Registered as the selected-day observer, but its body is empty, so selection changes reach
     * the screen only through the rebuilt day list.
     */
    private static void onSelectedDayChanged(DailyChallengeViewModel.DayItem item) {
    }

    private void updateDate(od.f date) {
        qd.b_2 formatter = qd.b_2.i(getString(R.string.daily_challenge_date_formatter), Locale.getDefault());
        mTvDate.setText(formatter.b(date));
    }

    /**
     * A result is returned only when the date differs from od.f.f_3 and the level is above zero.
     * Level 0 or that date gives RESULT_CANCELED, and the screen closes in both cases.
     */
    private void finishWithResult(Pair p) {
        if (!od.f.f_3.equals(p.first) && (Integer) p.second > 0) {
            Intent data = new Intent();
            // The literal keys match KEY_SELECT_DATE and KEY_SELECT_LEVEL, so the caller reads the
            // result with the same keys it used to launch.
            data.putExtra("key_select_date", (Serializable) p.first);
            data.putExtra("key_select_level", (Serializable) p.second);
            // The success code is 1, not RESULT_OK (-1), so the caller must test for 1.
            setResult(1, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void updateDayList(List list) {
        // Both list updates redraw every cell through notifyDataSetChanged instead of reporting
        // single-item changes.
        dayAdapter.h(list);
        dayAdapter.notifyDataSetChanged();
    }

    private void updateLevelList(List list) {
        levelAdapter.h(list);
        levelAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a what-0 message to DialogHandler, which after 500 ms calls startLevelCompleteAnim.
     * Until then the message can still be dropped by onDestroy.
     */
    private void postLevelCompleteAnim(Pair pair) {
        Message msg = handler.obtainMessage(0);
        msg.arg1 = (Integer) pair.first;
        msg.arg2 = (Integer) pair.second;
        handler.sendMessageDelayed(msg, 500);
    }

    private void updateMonth(String month) {
        mTvMonth.setText(month);
    }

    private void updateGoldProgress(Integer gold) {
        mTvProgressGold.setText(String.valueOf(gold));
        // Gold and total are both multiplied by 10, so the bar keeps the same ratio: gold 7 and
        // total 3 give max 70 and progress 30, a bar three sevenths full.
        mProgressBar.setMax(gold * 10);
    }

    private void updateTotalProgress(Integer total) {
        // The text reads total over the view model's current gold count, so a gold change redraws
        // only the bar's max, and the text waits for the next total update.
        int gold = viewModel.getGoldCount().f();
        mTvProgressAll.setText(total + "/" + gold);
        mProgressBar.setProgress(total * 10);
    }

    private void updateTrophy(DailyChallengeViewModel.DailyReward reward) {
        int iconRes = reward.getIconRes(this);
        mIvTrophy.setImageResource(iconRes);
        // Level 0 tints the trophy grey, and any other level clears the tint, so a trophy that was
        // greyed shows its own colours once it is earned.
        if (reward.getLevel() == 0) {
            ColorStateList tintList = ColorStateList.valueOf(Color.parseColor("#808080"));
            ImageViewCompat.setImageTintList(mIvTrophy, tintList);
        } else {
            ImageViewCompat.setImageTintList(mIvTrophy, null);
        }
    }

    private void setStartEnabled(Boolean enabled) {
        mBtnStartChallenge.setEnabled(enabled);
    }

    private void setLeftArrowEnabled(Boolean enabled) {
        mIvArrowLeft.setEnabled(enabled);
    }

    private void setRightArrowEnabled(Boolean enabled) {
        mIvArrowRight.setEnabled(enabled);
    }

    private void onLeaderboardRequested(Object v) {
        showLeaderboardPrompt();
    }

    /**
     * Replays completion for every level after lastUncompleteLevel up to completeLevel, one after
     * another, and then launches the star flight for completeLevel.
     */
    private void startLevelCompleteAnim(int lastUncompleteLevel, int completeLevel) {
        Log.d("hhh", "startLevelCompleteAnim, lastUncompleteLevel = [" + lastUncompleteLevel + "], completeLevel = [" + completeLevel + "]");

        List<Animator> animatorList = new ArrayList<>();
        List<DailyChallengeViewModel.ChallengeLevel> levelList = levelAdapter.g();
        // Levels are 1-based and list positions 0-based. lastUncompleteLevel 2 and completeLevel 4
        // animate levels 3 and 4 at positions 2 and 3.
        for (int i = lastUncompleteLevel + 1; i <= completeLevel; i += 1) {
            DailyChallengeViewModel.ChallengeLevel level = levelList.get(i - 1);
            int tmpLevel = i;
            // The flags are cleared first so the cell reads as uncompleted until its own animator
            // ends. onAnimationEnd then sets them back and redraws only that cell.
            level.setCompleted(false);
            level.setStarShown(false);
            // The animator has no update listener and only supplies a 500 ms wait before the end
            // callback.
            ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    level.setCompleted(true);
                    level.setStarShown(true);
                    levelAdapter.notifyItemChanged(tmpLevel - 1);
                    // Only the last level in the range is tracked as LEVEL_COMPLETE_FINAL; earlier
                    // ones are tracked as LEVEL_COMPLETE.
                    EventTracker.getInstance().track(tmpLevel == completeLevel ? EventTracker.LEVEL_COMPLETE_FINAL : EventTracker.LEVEL_COMPLETE);
                }
            });
            animatorList.add(fadeInAnimator);
            animators.add(fadeInAnimator);
        }
        AnimatorSet fadeInListAnimatorSet = new AnimatorSet();
        // Played one after another, so two levels take 1000 ms before the star flight starts from
        // the set's end callback.
        fadeInListAnimatorSet.playSequentially(animatorList);
        fadeInListAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startStarFlyAnim(completeLevel);
            }
        });
        animators.add(fadeInListAnimatorSet);
        fadeInListAnimatorSet.start();
    }

    private static void onDayClicked(DailyChallengeViewModel.DayItem item, View v) {
        item.onClick();
    }

    /**
     * The source is the level cell at position completeLevel - 1, and the target is the day cell
     * at the view model's selected day position. Both are measured in screen coordinates.
     */
    private void startStarFlyAnim(int completeLevel) {
        View tmpView = mRvLevel.getLayoutManager().N(completeLevel - 1);
        LevelViewHolder holder = (LevelViewHolder) mRvLevel.getChildViewHolder(tmpView);
        int[] srcPos = new int[2];
        holder.itemView.getLocationOnScreen(srcPos);

        View destView = mRvDay.getLayoutManager().N(viewModel.getSelectedDayPosition());
        int[] destPos = new int[2];
        destView.getLocationOnScreen(destPos);

        // The star is centred horizontally on the level cell and placed dp_32 below its top. For
        // example, a cell at x 100 and 80 wide with a 40-wide star gives srcX = 100 + (80 - 40) /
        // 2 = 120.
        float srcX = srcPos[0] + (holder.itemView.getWidth() - mIvFlyStar.getMeasuredWidth()) / 2f;
        float srcY = srcPos[1] + DimenUtils.getDimen(this, R.dimen.dp_32);
        // At the target the star is centred on the day cell on both axes, using its laid-out width
        // and height.
        float destX = destPos[0] + (destView.getWidth() - mIvFlyStar.getWidth()) / 2f;
        float destY = destPos[1] + (destView.getHeight() - mIvFlyStar.getHeight()) / 2f;
        ObjectAnimator flyXAnimator = ObjectAnimator.ofFloat(mIvFlyStar, "x", srcX, destX);
        ObjectAnimator flyYAnimator = ObjectAnimator.ofFloat(mIvFlyStar, "y", srcY, destY);

        AnimatorSet flyAnimatorSet = new AnimatorSet();
        flyAnimatorSet.playTogether(flyXAnimator, flyYAnimator);
        flyAnimatorSet.setDuration(800);
        // AnticipateInterpolator first pulls the star slightly backwards before it moves towards
        // the target, over the 800 ms shared by both axis animators.
        flyAnimatorSet.setInterpolator(new AnticipateInterpolator());
        flyAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvFlyStar.setVisibility(View.VISIBLE);
            }

            // Hiding the star and calling completeAnimation happen only when the flight ends.
            // onDestroy also calls completeAnimation, so the view model gets the call even if the
            // flight is cut short.
            @Override
            public void onAnimationEnd(Animator animation) {
                mIvFlyStar.setVisibility(View.INVISIBLE);
                EventTracker.getInstance().track(EventTracker.STAR_FLY);
                viewModel.completeAnimation();
            }
        });
        animators.add(flyAnimatorSet);
        flyAnimatorSet.start();
    }

    /**
     * Used by both DayAdapter and HiddenItemAdapter, since both inflate the same date cell layout.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivSelectedFrame;
        private TextView tvDate;
        private ImageView ivStar1;
        private ImageView ivStar2;
        private ImageView ivStar3;

        DateViewHolder(View itemView) {
            super(itemView);
            ivSelectedFrame = (ImageView) itemView.findViewById(R.id.iv_selected_frame);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivStar1 = (ImageView) itemView.findViewById(R.id.iv_star1);
            ivStar2 = (ImageView) itemView.findViewById(R.id.iv_star2);
            ivStar3 = (ImageView) itemView.findViewById(R.id.iv_star3);
        }
    }

    private class DayAdapter extends o1.e_2<DailyChallengeViewModel.DayItem, DateViewHolder> {

        public DayAdapter() {
        }

        @Override
        public void b(DateViewHolder holder, DailyChallengeViewModel.DayItem item, List<?> list) {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(String.valueOf(item.getDay()));
            int count = item.getStarCount();
            // The star count is capped at three visible stars: 5 shows all three, 2 shows two, and
            // 0 or any negative count shows none.
            if (count >= 3) {
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.VISIBLE);
                holder.ivStar3.setVisibility(View.VISIBLE);
            } else if (count == 2) {
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.VISIBLE);
                holder.ivStar3.setVisibility(View.GONE);
            } else if (count == 1) {
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.GONE);
                holder.ivStar3.setVisibility(View.GONE);
            } else {
                holder.ivStar1.setVisibility(View.GONE);
                holder.ivStar2.setVisibility(View.GONE);
                holder.ivStar3.setVisibility(View.GONE);
            }
            // The selected frame is driven by the view's selected state, and enabled state is
            // applied to both the text and the whole cell.
            holder.ivSelectedFrame.setSelected(item.isSelected());
            holder.tvDate.setEnabled(item.isEnabled());
            holder.itemView.setEnabled(item.isEnabled());

            // The click listener is set again on every bind, so a recycled cell always clicks the
            // day it currently shows.
            holder.itemView.setOnClickListener(v -> UI2_DailyChallengeDialog.onDayClicked(item, v));
        }

        @NonNull
        @Override
        public DateViewHolder c(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.ui2_item_daily_challenge_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    private class HiddenItemAdapter extends o1.e_2<DailyChallengeViewModel.HiddenItem, DateViewHolder> {

        public HiddenItemAdapter() {
        }

        @Override
        public void b(DateViewHolder holder, DailyChallengeViewModel.HiddenItem item, List<?> list) {
            // A hidden item keeps its grid slot in the adapter but its cell is set to GONE.
            holder.itemView.setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public DateViewHolder c(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.ui2_item_daily_challenge_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    class LevelViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivBgUncompleted;
        private ImageView ivBgCompleted;
        private ImageView ivSelectedFrame;
        private TextView tvLevel;
        private ImageView ivStarBg;
        private ImageView ivStarBgArrow;
        private ImageView ivStar;
        private ImageView ivTag;
        private TextView tvTag;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBgUncompleted = (ImageView) itemView.findViewById(R.id.iv_bg_uncompleted);
            ivBgCompleted = (ImageView) itemView.findViewById(R.id.iv_bg_completed);
            ivSelectedFrame = (ImageView) itemView.findViewById(R.id.iv_selected_frame);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            ivStarBg = (ImageView) itemView.findViewById(R.id.iv_star_bg);
            ivStarBgArrow = (ImageView) itemView.findViewById(R.id.iv_star_bg_arrow);
            ivStar = (ImageView) itemView.findViewById(R.id.iv_star);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    private class LevelAdapter extends o1.e_2<DailyChallengeViewModel.ChallengeLevel, LevelViewHolder> {

        private void onLevelClicked(DailyChallengeViewModel.ChallengeLevel level, View v) {
            level.onClick();
        }

        @Override
        public void b(@NonNull LevelViewHolder holder, DailyChallengeViewModel.ChallengeLevel level, @NonNull List<?> list) {
            int lev = level.getLevel();
            boolean completed = level.isCompleted();
            boolean selected = level.isSelected();
            boolean enabled = level.isEnabled();
            holder.ivBgUncompleted.setVisibility(completed ? View.GONE : View.VISIBLE);
            holder.ivBgCompleted.setVisibility(completed ? View.VISIBLE : View.GONE);
            holder.ivSelectedFrame.setSelected(selected);
            holder.tvLevel.setText(String.valueOf(lev));
            holder.tvLevel.setEnabled(enabled);
            // Only levels 1, 4 and 7 carry a star badge, and its star appears only once that level
            // is completed.
            if (lev == 1 || lev == 4 || lev == 7) {
                holder.ivStarBg.setVisibility(View.VISIBLE);
                holder.ivStarBgArrow.setVisibility(View.VISIBLE);
                holder.ivStar.setVisibility(completed ? View.VISIBLE : View.GONE);
            } else {
                holder.ivStarBg.setVisibility(View.GONE);
                holder.ivStarBgArrow.setVisibility(View.GONE);
                holder.ivStar.setVisibility(View.GONE);
            }

            // Level 4 gets the HARD tag and level 7 the MASTER tag. Every other level hides both
            // tag views.
            if (lev == 4) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.ivTag.setBackgroundResource(R.drawable.ui2_bg_daily_challenge_level_tag_hard);
                holder.tvTag.setText("HARD");
            } else if (lev == 7) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.ivTag.setBackgroundResource(R.drawable.ui2_bg_daily_challenge_level_tag_master);
                holder.tvTag.setText("MASTER");
            } else {
                holder.ivTag.setVisibility(View.GONE);
                holder.tvTag.setVisibility(View.GONE);
            }

            holder.itemView.setEnabled(enabled);
            holder.itemView.setOnClickListener(v -> onLevelClicked(level, v));
        }

        @NonNull
        @Override
        public LevelViewHolder c(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.ui2_item_daily_challenge_level, parent, false);
            return new LevelViewHolder(view);
        }
    }

    @Override
    protected void applySafeAreaInsets(int left, int top, int right, int bottom) {
        super.applySafeAreaInsets(left, top, right, bottom);
        mFlTitle.setPadding(left, top, right, mFlTitle.getPaddingBottom());
        ViewGroup.MarginLayoutParams titleLp = (ConstraintLayout.LayoutParams) mFlTitle.getLayoutParams();
        titleLp.height = top + DimenUtils.getDimen(this, R.dimen.dp_64);
        mFlTitle.setLayoutParams(titleLp);

        // The safe-area view is pushed in from the left, right and bottom edges by the matching
        // insets; the top is already handled by the title bar.
        ViewGroup.MarginLayoutParams safeAreaLp = (ConstraintLayout.LayoutParams) mViewSafeArea.getLayoutParams();
        safeAreaLp.leftMargin = left;
        safeAreaLp.rightMargin = right;
        safeAreaLp.bottomMargin = bottom;
        mViewSafeArea.setLayoutParams(safeAreaLp);
    }

    @OnClick
    public void clickHandler(View view) {
        // Close, start and month arrows go straight to the view model. The trophy background opens
        // the honour room, and the leaderboard button depends on login state.
        switch (view.getId()) {
            case R.id.iv_close:
                viewModel.close();
                break;
            case R.id.btn_start_challenge:
                viewModel.startChallenge();
                break;
            case R.id.iv_leaderboard: {
                boolean loggedIn = SessionStore.getInstance().isLoggedIn();
                // A logged-in user goes straight to the leaderboard for the selected date and
                // level. Otherwise the prompt starts the 101, 102, 100 chain in onActivityResult.
                if (loggedIn) {
                    DailyLeaderboardDialog.start(this, LEADERBOARD_REQUEST_CODE, viewModel.getSelectedDate().f(), viewModel.getSelectedLevel().f());
                } else {
                    this.showLeaderboardPrompt();
                }
            }
            break;
            case R.id.iv_arrow_left:
                viewModel.previousMonth();
                break;
            case R.id.iv_arrow_right:
                viewModel.nextMonth();
                break;
            case R.id.view_bg_trophy:
                HonorRoomDialog.launch(this);
                break;
        }
    }

    /**
     * Extras are written under the same keys that observeViewModel reads, so date, level and pass
     * reach viewModel.init unchanged.
     */
    public static void launch(Activity context, int requestCode, od.f date, int level, boolean completePass) {
        Intent intent = new Intent(context, UI2_DailyChallengeDialog.class);
        intent.putExtra(KEY_SELECT_DATE, date);
        intent.putExtra(KEY_SELECT_LEVEL, level);
        intent.putExtra(KEY_CHALLENGE_PASS, completePass);
        launchActivityForResult(context, intent, requestCode);
    }

    public static final String KEY_SELECT_DATE = "key_select_date";
    public static final String KEY_SELECT_LEVEL = "key_select_level";
    public static final String KEY_CHALLENGE_PASS = "key_challenge_pass";
    /**
     * Request codes link the leaderboard flow: 101 is the ask prompt, 102 the profile update and
     * 100 the leaderboard itself.
     */
    private static final int LEADERBOARD_REQUEST_CODE = 100;
    private static final int LEADERBOARD_UPDATE_REQUEST_CODE = 102;
    private static final int LEADERBOARD_ASK_REQUEST_CODE = 101;
    /**
     * The result the ask prompt must return for the flow to go on to the profile update.
     */
    private static final int LEADERBOARD_ASK_RESULT_OK = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LEADERBOARD_REQUEST_CODE) {
            // The leaderboard reports a chosen challenge with result 100, the date under "date"
            // and the level under "level", which defaults to 1, and the view model then switches
            // to it.
            if (resultCode == 100) {
                od.f date = (od.f) data.getSerializableExtra("date");
                int levelNum = data.getIntExtra("level", 1);

                viewModel.selectChallenge(date, levelNum);
            }
        } else if (requestCode == LEADERBOARD_ASK_REQUEST_CODE) {
            if (resultCode == LEADERBOARD_ASK_RESULT_OK) {
                UpdateInfoDialog.startDialog(this, LEADERBOARD_UPDATE_REQUEST_CODE, true);
            }
        } else if (requestCode == LEADERBOARD_UPDATE_REQUEST_CODE) {
            // After a successful profile update the session is marked logged in and user data
            // synced before the leaderboard opens, as if the user had been logged in at the click.
            if (resultCode == RESULT_OK) {
                SessionStore.getInstance().onLoggedIn();
                UserDataSync.getInstance().sync();

                DailyLeaderboardDialog.start(this, LEADERBOARD_REQUEST_CODE, viewModel.getSelectedDate().f(), viewModel.getSelectedLevel().f());
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.o(this, R.layout.ui2_dialog_daily_challenge);
        constraintSet.i(mClRoot);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler, the animator list and both adapters are created before observeViewModel,
        // because its callbacks use all of them.
        setContentView(R.layout.ui2_dialog_daily_challenge);

        handler = new DialogHandler(this);
        animators = new ArrayList<>();

        setupRecyclerViews();
        observeViewModel();

        DailyVisitTracker.getInstance().recordVisit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        viewModel.completeAnimation();
        // Listeners are stripped before cancel, because cancel dispatches onAnimationEnd, which
        // would otherwise start the star flight or touch views of the destroyed screen.
        for (Animator a : animators) {
            if (a != null) {
                a.removeAllListeners();
            }
            if (a != null && a.isRunning()) {
                a.cancel();
            }
        }

    }

    /**
     * A null intent returns without starting anything. Otherwise the result comes back to the
     * given activity's onActivityResult under requestCode.
     */
    public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
