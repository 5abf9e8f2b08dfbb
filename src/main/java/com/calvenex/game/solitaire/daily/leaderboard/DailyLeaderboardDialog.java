/*
 * Shows the daily leaderboard for one date and level as an activity and hands a chosen date and
 * level back to its caller. onCreate sets the layout, builds the views, reads the date and level
 * extras, then subscribes to the LeaderboardViewModel's live values and calls init. Each observed
 * value drives one view setter. Input flows the other way: level taps, sort tabs, arrows and
 * buttons call view model methods, and a leaderboardResult value ends the activity through
 * finishWithResult. selectedLevel is shared by the activity and its level row holders, and the
 * level list follows the screen orientation.
 */
package com.calvenex.game.solitaire.daily.leaderboard;

import viewmodel.LeaderboardSort;
import viewmodel.LeaderboardViewModel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvenex.game.solitaire.daily.leaderboard.userinfo.UpdateInfoDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import decoration.SpacingItemDecoration;

import java.io.Serializable;

import com.calvenex.game.solitaire.util.OrientationUtil;
import com.calvenex.game.solitaire.util.DimensionUtils;

import kotlin.Triple;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DailyLeaderboardDialog extends BaseDialog {

    /**
     * Assigned in onCreate after setupViews; the listeners made in setupViews read it only when
     * the user acts, and by then it is set.
     */
    LeaderboardViewModel viewModel;

    @BindView(R.id.view_safe_area)
    View mViewSafeArea;
    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;
    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.iv_arrow_left)
    ImageView mIvArrowLeft;
    @BindView(R.id.iv_arrow_right)
    ImageView mIvArrowRight;
    @BindView(R.id.rv_level)
    RecyclerView mRvLevel;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.tv_value)
    TextView mTvValue;
    @BindView(R.id.tv_parse)
    TextView mTvParse;
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_edit_name)
    ImageView mIvEditName;

    private LevelAdapter levelAdapter;
    private LinearLayoutManager levelLayoutManager;
    private SpacingItemDecoration levelDecoration;
    /**
     * A 1-based level, 1 to 7 in the list. The row holders read it to mark the selected row, and
     * the initial scroll reads it too.
     */
    private int selectedLevel;

    private void setupViews() {
        // Portrait gets a horizontal level strip.
        int orientation = OrientationUtil.isPort(this) ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
        levelLayoutManager = new LinearLayoutManager(this, orientation, false);
        mRvLevel.setLayoutManager(levelLayoutManager);

        // Seven rows, for levels 1 to 7; a tap reaches viewModel.selectLevel.
        levelAdapter = new LevelAdapter(7, orientation, new OnLevelSelectedListener() {
          @Override
          public void onLevelSelected(int level) {
            viewModel.selectLevel(level);
          }
        });
        mRvLevel.setAdapter(levelAdapter);
        levelDecoration = new SpacingItemDecoration(orientation, DimensionUtils.dipToPix(this, R.dimen.dp_6));
        mRvLevel.addItemDecoration(levelDecoration);
        // Posted so that it runs after onCreate has copied the level extra into selectedLevel; run
        // right away it would still see the default 0.
        mRvLevel.post(new Runnable() {
          @Override
          public void run() {
            mRvLevel.scrollToPosition(selectedLevel - 1);
          }
        });

        LeaderboardPagerAdapter pagerAdapter = new LeaderboardPagerAdapter(this);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through the tabs and the shown page stays in
        // step with the sort sent to the view model.
        mViewPager.setUserInputEnabled(false);

        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any id other than the score or moves button falls back to page 0 and the FIRST sort.
            int position = 0;
            LeaderboardSort sort = LeaderboardSort.FIRST;
            switch (checkedId) {
              case R.id.rb_score:
                position = 1;
                sort = LeaderboardSort.SCORE;
                break;
              case R.id.rb_moves:
                position = 2;
                sort = LeaderboardSort.MOVE;
                break;
            }
            mViewPager.setCurrentItem(position);
            viewModel.selectSort(sort);
          }
        });
    }

    private void showDate(LocalDate date) {
        // Month and day without zero padding, followed by a four-digit year.
        String formatDate = DateTimeFormatter.ofPattern("M/d/yyyy").format(date);
        mTvDate.setText(formatDate);
    }

    /**
     * The Boolean is unboxed, so a null value from the view model would throw, and the same holds
     * for the other visibility setters.
     */
    private void setLeftArrowVisible(Boolean visible) {
        mIvArrowLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRightArrowVisible(Boolean visible) {
        mIvArrowRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setPlayerName(String name) {
        mTvName.setText(name);
    }

    private void setEditNameVisible(Boolean visible) {
        mIvEditName.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The Triple holds value, rank and total as Integers in that order; none of them may be null,
     * since each one is unboxed.
     */
    private void updateStats(Triple stats) {
        int value = (Integer) stats.getFirst();
        int rank = (Integer) stats.getSecond();
        int total = (Integer) stats.getThird();

        // A value of zero or less shows as a dash.
        mTvValue.setText(value > 0 ? String.valueOf(value) : "-");

        // Ranks 1 to 3 show a medal drawable with no text. Other ranks clear the background and
        // show the number, or a dash when the rank is not positive.
        switch (rank) {
            case 1:
                mTvRank.setBackgroundResource(R.drawable.ui2_ic_daily_leaderboard_rank1);
                mTvRank.setText(null);
                break;
            case 2:
                mTvRank.setBackgroundResource(R.drawable.ui2_ic_daily_leaderboard_rank2);
                mTvRank.setText(null);
                break;
            case 3:
                mTvRank.setBackgroundResource(R.drawable.ui2_ic_daily_leaderboard_rank3);
                mTvRank.setText(null);
                break;
            default:
                mTvRank.setBackgroundResource(0);
                mTvRank.setText(rank > 0 ? String.valueOf(rank) : "-");
                break;
        }

        // The share is shown only when both rank and total are positive. It is rank / total * 100,
        // clamped to 0.1..99 and printed with no decimals. Rank 3 of 8 gives 37.5, which prints as
        // Top 38%; rank 150 of 150 gives 100, which is clamped to Top 99%.
        if (total > 0 && rank > 0) {
            mTvParse.setVisibility(View.VISIBLE);
            float parse = Math.min(99, Math.max(0.1F, (float) rank / total * 100F));
            mTvParse.setText("Top " + String.format("%.0f", parse) + "%");
        } else {
            mTvParse.setVisibility(View.GONE);
        }
    }

    private void finishWithResult(Pair pair) {
        // Cancels when the date equals LocalDate.MIN or the level is not positive. Otherwise returns
        // result code 100 with date and level extras. pair.second must be a non-null Integer.
        if (LocalDate.MIN.equals(pair.first) || (Integer) pair.second <= 0) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("date", (Serializable) pair.first);
            intent.putExtra("level", (Serializable) pair.second);
            setResult(100, intent);
        }
        finish();
    }

    /**
     * The level travels as an int extra; onCreate reads it back with a default of 1 when it is
     * absent.
     */
    public static void start(Activity activity, int requestCode, LocalDate date, int level) {
        Intent intent = new Intent(activity, DailyLeaderboardDialog.class);
        intent.putExtra("date", date);
        intent.putExtra("level", level);
        startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * Logs the call, then starts the activity for a result; a null intent only skips the start.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void applyInsets(int left, int top, int right, int bottom) {
        super.applyInsets(left, top, right, bottom);
        // The title takes the left, top and right insets and keeps its own bottom padding. Its
        // height grows by the top inset, so the part below the inset stays 64dp tall.
        mFlTitle.setPadding(left, top, right, mFlTitle.getPaddingBottom());
        ConstraintLayout.LayoutParams lpTitle = (ConstraintLayout.LayoutParams) mFlTitle.getLayoutParams();
        lpTitle.height = DimensionUtils.dipToPix(this, R.dimen.dp_64) + top;
        mFlTitle.setLayoutParams(lpTitle);
        ConstraintLayout.LayoutParams lpSafeView = (ConstraintLayout.LayoutParams) mViewSafeArea.getLayoutParams();
        // The safe-area view takes only the side and bottom insets as margins; its top margin is
        // left as it was.
        lpSafeView.leftMargin = left;
        lpSafeView.rightMargin = right;
        lpSafeView.bottomMargin = bottom;
        mViewSafeArea.setLayoutParams(lpSafeView);
    }

    @OnClick({R.id.iv_close, R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.btn_start_challenge, R.id.iv_edit_name})
    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                viewModel.close();
                break;

            case R.id.iv_arrow_left:
                viewModel.showPreviousDay();
                break;

            case R.id.iv_arrow_right:
                viewModel.showNextDay();
                break;

            case R.id.btn_start_challenge:
                viewModel.startChallenge();
                break;

            case R.id.iv_edit_name:
                // Request code 100 pairs with the check in onActivityResult. It is separate from
                // the result code 100 that finishWithResult sends to this activity's own caller.
                UpdateInfoDialog.startDialog(this, 100, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the name editor reloads the user info; any other result leaves
        // the shown name as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            viewModel.refreshUserInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reloads the constraints from the layout resource and applies them to the root layout.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(this, R.layout.ui2_dialog_daily_leaderboard);
        cs.applyTo(mClRoot);

        // Same mapping as in setupViews.
        int orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
        // The manager, the decoration and the adapter switch together. notifyDataSetChanged then
        // rebinds every row, and because the view type is the orientation, the rows are re-created
        // with the other item layout.
        levelLayoutManager.setOrientation(orientation);
        levelDecoration.setOrientation(orientation);
        levelAdapter.setOrientation(orientation);
        levelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_daily_leaderboard);
        setupViews();

        Intent intent = getIntent();
        // A missing date extra gives null, which is passed on to init as it is.
        LocalDate date = (LocalDate) intent.getSerializableExtra("date");
        selectedLevel = intent.getIntExtra("level", 1);

        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel.class);
        viewModel.date.observe(this, shownDate -> showDate(shownDate));
        viewModel.leftArrowVisible.observe(this, visible -> setLeftArrowVisible(visible));
        viewModel.rightArrowVisible.observe(this, visible -> setRightArrowVisible(visible));
        viewModel.userName.observe(this, name -> setPlayerName(name));
        viewModel.editNameVisible.observe(this, visible -> setEditNameVisible(visible));
        viewModel.userStats.observe(this, stats -> updateStats(stats));
        viewModel.leaderboardResult.observe(this, pair -> finishWithResult(pair));
        viewModel.init(date, selectedLevel);
    }

    interface OnLevelSelectedListener {
        void onLevelSelected(int level);
    }

    /**
     * An inner class rather than a static one, so its holders can read and write the activity's
     * selectedLevel and call getString.
     */
    class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {

        private int itemCount;
        private OnLevelSelectedListener levelListener;
        /**
         * Also used as the view type, so a holder made for one orientation is never rebound in the
         * other.
         */
        private int orientation = RecyclerView.HORIZONTAL;

        public LevelAdapter(int itemCount, int orientation, OnLevelSelectedListener listener) {
            this.itemCount = itemCount;
            this.orientation = orientation;
            this.levelListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {
            holder.bind(position, orientation, levelListener);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return orientation;
        }

        @NonNull
        @Override
        public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Horizontal rows use the portrait item layout and vertical rows use the land one.
            int layout =
                (orientation == RecyclerView.HORIZONTAL ? R.layout.ui2_item_leaderboard_level : R.layout.ui2_item_leaderboard_level_land);
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new LevelViewHolder(view);
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        class LevelViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_level)
            TextView mTvLevel;

            public LevelViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(int position, int orientation, OnLevelSelectedListener listener) {
                // Positions 0 to 6 map to levels 1 to 7.
                int level = position + 1;
                mTvLevel.setText(getString(R.string.Level) + level);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the shared selection and rebinds every row, so the old and new
                        // selected rows resize before the view model is told.
                        selectedLevel = position + 1;
                        notifyDataSetChanged();
                        listener.onLevelSelected(level);
                    }
                });
                boolean selected = level == selectedLevel;
                itemView.setSelected(selected);

                ViewGroup.LayoutParams lp = mTvLevel.getLayoutParams();
                // A selected row grows across the list: 42dp tall instead of 33dp in the
                // horizontal strip, and 84dp wide instead of 73dp in the vertical list.
                if (orientation == RecyclerView.HORIZONTAL) {
                    lp.height = DimensionUtils.dipToPix(itemView.getContext(), selected ? R.dimen.dp_42 : R.dimen.dp_33);
                } else {
                    lp.width = DimensionUtils.dipToPix(itemView.getContext(), selected ? R.dimen.dp_84 : R.dimen.dp_73);
                }
                mTvLevel.setLayoutParams(lp);
            }
        }
    }

    private static class LeaderboardPagerAdapter extends FragmentStateAdapter {

        public LeaderboardPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The page position is used as the sort's ordinal, so page order follows the order in
            // which LeaderboardSort declares its values.
            LeaderboardSort sort = LeaderboardSort.values()[position];
            return LeaderboardRankFragment.newInstance(sort);
        }

        @Override
        public int getItemCount() {
            // Three pages, one for each radio tab.
            return 3;
        }
    }
}
