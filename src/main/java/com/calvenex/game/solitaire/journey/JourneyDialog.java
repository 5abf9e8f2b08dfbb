/*
 * Shows the journey map as a RecyclerView of map sections, with a chest progress bar and the
 * current level, all fed by JourneyViewModel LiveData observed in onCreate. When the model reports
 * newly unlocked levels, a Handler that holds the dialog weakly waits 500 ms and calls
 * startProgressAnim. startProgressAnim chains one animator per level through animateLevels, marks
 * levels completed in LevelManager and opens a reward dialog for locked chests. While that
 * AnimatorSet runs, the custom layout manager refuses to scroll. An orientation change copies
 * constraints and padding from a freshly inflated layout onto the live views.
 */
package com.calvenex.game.solitaire.journey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import chest.ChestType;
import com.calvenex.game.solitaire.daily.quest.UI2_RewardDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

import journeydata.JourneyViewModel;
import level.LevelManager;

import com.calvenex.game.solitaire.util.GameUtility;
import com.calvenex.game.solitaire.util.DimensionUtils;

public class JourneyDialog extends BaseDialog {

    private JourneyViewModel viewModel;
    /**
     * Last orientation applied; onConfigurationChanged compares against it so only a real
     * orientation flip rebuilds the layout.
     */
    private int orientation;
    private JourneyMapAdapter mapAdapter;
    private MyLinearLayoutManager layoutManager;
    /**
     * Set for each animated level; MyLinearLayoutManager checks isRunning on it to block
     * scrolling, and onDestroy cancels it.
     */
    private AnimatorSet progressAnimator;
    /**
     * Delivers the delayed message that starts the progress animation; created in onCreate and
     * emptied in onDestroy.
     */
    private ProgressHandler handler;

    /**
     * userManualOpen travels as the "user_manual_open" extra, which onCreate reads with a default
     * of true.
     */
    public static void start(Activity activity, int requestCode, boolean userManualOpen) {
        Intent intent = new Intent(activity, JourneyDialog.class);
        intent.putExtra("user_manual_open", userManualOpen);
        safedkStartActivityForResult(activity, intent, requestCode);
    }

    // Logs the call for SafeDK, then starts the activity if there is an intent
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.view_safe_area)
    View mViewSafeArea;
    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_chest)
    ProgressBar mPbChest;
    @BindView(R.id.tv_chest_progress)
    TextView mTvChestProgress;
    @BindView(R.id.tv_level)
    TextView mTvLevel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_journey);

        handler = new ProgressHandler(this);
        Intent intent = getIntent();
        // A missing extra counts as a manual open when passed to viewModel.load.
        boolean isUserManualOpen = intent.getBooleanExtra("user_manual_open", true);
        orientation = getResources().getConfiguration().orientation;

        layoutManager = new MyLinearLayoutManager(this);
        // Reverses drawing order so the child at index 0 is drawn last, on top of its neighbours;
        // with 3 children, drawing step 0 draws child 2.
        mRecyclerView.setChildDrawingOrderCallback((childCount, index) -> childCount - index - 1);
        mRecyclerView.setLayoutManager(layoutManager);

        viewModel = ViewModelProviders.of(this).get(JourneyViewModel.class);
        // All observers are attached before load, so the values load posts reach the map, level
        // label, chest bar, scroll position and progress animation.
        viewModel.mapLevel.observe(this, this::showMap);
        viewModel.level.observe(this, this::showLevel);
        viewModel.chestMax.observe(this, this::setChestMax);
        viewModel.chestProgress.observe(this, this::updateChestProgress);
        viewModel.scrollPosition.observe(this, this::scrollToPosition);
        viewModel.progressAnimLevels.observe(this, this::scheduleProgressAnim);
        viewModel.load(isUserManualOpen);
    }

    private void showMap(Integer currLevel) {
        // A new adapter is built each time the map level changes, using the same pad-vertical,
        // otherwise-horizontal choice as MyLinearLayoutManager, so cells and scrolling agree.
        mapAdapter = new JourneyMapAdapter(currLevel, GameUtility.ispad(this) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mRecyclerView.setAdapter(mapAdapter);
    }

    private void showLevel(Integer currLevel) {
        mTvLevel.setText(getString(R.string.Level) + " " + currLevel);
    }

    private void setChestMax(Integer max) {
        mPbChest.setMax(max);
    }

    private void updateChestProgress(Integer progress) {
        mPbChest.setProgress(progress);
        // The label reads the bar's max at this moment, so progress that arrives before
        // setChestMax shows the old maximum, such as "3/100" with the ProgressBar default.
        mTvChestProgress.setText(progress + "/" + mPbChest.getMax());
    }

    private void scrollToPosition(Pair<Integer, Integer> positionOffset) {
        Log.d("hhh", "position: " + positionOffset.first + ", offset: " + positionOffset.second);
        layoutManager.scrollToPositionWithOffset(positionOffset.first, positionOffset.second);
    }

    private void scheduleProgressAnim(Pair<Integer, Integer> levels) {
        // Message what 0 carries the previously unlocked level in arg1 and the newly unlocked one
        // in arg2; ProgressHandler unpacks them after 500 ms. The sections must be laid out by
        // then, because findViewByPosition returns null for views that are not attached.
        Message msg = handler.obtainMessage(0, levels.first, levels.second);
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending start message, then cancels a running chain; cancel reaches the
        // listener's onAnimationCancel before onAnimationEnd, so the chain stops and touches no
        // views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    public static class ProgressHandler extends Handler {

        /**
         * Weak so a queued message does not keep a destroyed dialog reachable.
         */
        private WeakReference<JourneyDialog> dialogRef;

        public ProgressHandler(JourneyDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // arg1 is the last unlocked level and arg2 the new one, as packed by
                    // scheduleProgressAnim.
                    dialogRef.get().startProgressAnim(msg.arg1, msg.arg2);
                    break;
                }
            }
        }
    }

    /**
     * Maps a level to its map section position: levels up to 2 share section 0, then every three
     * levels form one section; levels 3 to 5 give 1, and level 7 gives 1 + 4/3 = 2.
     */
    private int sectionIndexOf(int level) {
        if (level <= 2) {
            return 0;
        } else {
            return 1 + (level - 3) / 3;
        }
    }

    /**
     * The chest check runs as soon as the first animator has started, not after the chain ends,
     * and no dialog appears when that section is not laid out.
     */
    public void startProgressAnim(int lastUnlockedLevel, final int newUnlockedLevel) {
        Log.d("hhh", "startProgressAnim, lastUnlockedLevel = [" + lastUnlockedLevel + "], newUnlockedLevel = [" + newUnlockedLevel + "]");
        animateLevels(lastUnlockedLevel + 1, newUnlockedLevel);

        LevelManager levelManager = LevelManager.getInstance(this);
        if (levelManager.isChestLocked(lastUnlockedLevel)) {
            int sectionIndex = sectionIndexOf(lastUnlockedLevel);
            Log.d("hhh", "level: " + lastUnlockedLevel + " -> map section index: " + sectionIndex);
            View child = layoutManager.findViewByPosition(sectionIndex);
            if (child != null) {
                View chest = child.findViewById(R.id.iv_chest_locked);
                showChestRewardDialog(chest);
            }
        }
    }

    /**
     * Handles one level per call and recurses; with start 4 and end 6 it animates level 4, then 5
     * when 4 ends, then 6. A level whose section is not laid out, or whose holder returns no
     * animator, is passed over at once, and a start greater than the end stops the chain.
     */
    private void animateLevels(final int startLevel, final int endLevel) {
        if (startLevel > endLevel) {
            return;
        }

        int sectionIndex = sectionIndexOf(startLevel);
        Log.d("hhh", "level: " + startLevel + " -> map section index: " + sectionIndex);
        View child = layoutManager.findViewByPosition(sectionIndex);
        if (child == null) {
            animateLevels(startLevel + 1, endLevel);
            return;
        }

        Animator animator;
        if (sectionIndex == 0) {
            JourneyMapAdapter.MapSectionViewHolder viewHolder = (JourneyMapAdapter.MapSectionViewHolder) mRecyclerView.getChildViewHolder(child);
            animator = viewHolder.createAnimator(startLevel);
        } else {
            JourneyMapAdapter.MapSectionViewHolder viewHolder = (JourneyMapAdapter.MapSectionViewHolder) mRecyclerView.getChildViewHolder(child);
            animator = viewHolder.createAnimator(startLevel);
        }

        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                // Set when the animator is cancelled; onAnimationEnd still runs after a cancel and
                // reads this flag to stop the chain.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    LevelManager levelManager = LevelManager.getInstance(JourneyDialog.this);
                    // The level before startLevel is marked completed and its cell rebound when
                    // its successor starts; it can sit in another section, so start 6 rebinds
                    // level 5 in section 1 while 6 is in section 2.
                    int completedLevel = startLevel - 1;
                    levelManager.markLevelCompleted(completedLevel);
                    int sectionIndex = sectionIndexOf(completedLevel);
                    View child = layoutManager.findViewByPosition(sectionIndex);
                    if (child != null) {
                        JourneyMapAdapter.MapSectionViewHolder viewHolder = (JourneyMapAdapter.MapSectionViewHolder) mRecyclerView.getChildViewHolder(child);
                        viewHolder.bindLevel(completedLevel);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LevelManager levelManager = LevelManager.getInstance(JourneyDialog.this);
                    // Only a level before the range end continues the chain; with end 6, this
                    // listener leaves level 6 unmarked.
                    if (startLevel < endLevel && !cancelled) {
                        if (levelManager.isChestLocked(startLevel)) {
                            // Uses the child captured when this level's animator was built, which
                            // is this level's own section.
                            View chest = child.findViewById(R.id.iv_chest_locked);
                            showChestRewardDialog(chest);
                        }
                        levelManager.markLevelCompleted(startLevel);

                        animateLevels(startLevel + 1, endLevel);
                    }
                }
            });
            // Each level gets a new AnimatorSet that replaces the reference to the previous one,
            // so the scroll lock and onDestroy see the current step.
            progressAnimator = new AnimatorSet();
            progressAnimator.play(animator);
            progressAnimator.start();

        } else {
            animateLevels(startLevel + 1, endLevel);
        }
    }

    /**
     * Passes the chest's window coordinates and width to UI2_RewardDialog, together with 30 coins
     * and ChestType.Daily1.
     */
    private void showChestRewardDialog(View chestView) {
        final int[] array = new int[2];
        chestView.getLocationInWindow(array);
        int reward_coins = 30;
        UI2_RewardDialog.launch(this, 0, 101, ChestType.Daily1,
                reward_coins, array, chestView.getWidth());
    }

    @OnClick({R.id.iv_close, R.id.btn_level})
    public void onClick(View view) {
        // Close finishes with the default result, RESULT_CANCELED, unless another was set; the
        // level button returns RESULT_FIRST_USER to the caller of start.
        switch (view.getId()) {
            case R.id.iv_close: {
                finish();
                break;
            }
            case R.id.btn_level: {
                setResult(Activity.RESULT_FIRST_USER);
                finish();
                break;
            }
        }
    }

    @Override
    protected void applyInsets(int left, int top, int right, int bottom) {
        super.applyInsets(left, top, right, bottom);

        // The side and top insets go into padding, and the existing bottom padding is kept.
        mFlTitle.setPadding(left, top, right, mFlTitle.getPaddingBottom());

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFlTitle.getLayoutParams();
        // The title bar grows by the top inset so its 64dp content stays below it; a 24px inset on
        // a 168px bar gives 192px.
        layoutParams.height = DimensionUtils.dipToPix(this, R.dimen.dp_64) + top;
        mFlTitle.setLayoutParams(layoutParams);
    }

    /**
     * Inner class so it can read progressAnimator; reverseLayout true places position 0 at the
     * bottom or the far end of the row.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context, GameUtility.ispad(context) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, true);
        }

        @Override
        public boolean canScrollHorizontally() {
            // While the progress animation runs, scrolling is refused on this axis; when the
            // animation has ended or never started, the base rule applies.
            return super.canScrollHorizontally() && (progressAnimator == null || !progressAnimator.isRunning());
        }

        @Override
        public boolean canScrollVertically() {
            return super.canScrollVertically() && (progressAnimator == null || !progressAnimator.isRunning());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes that keep the orientation do nothing here.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;

            // Read before the layout changes so the same item can be brought back into view
            // afterwards.
            int topViewPosition = layoutManager.findFirstVisibleItemPosition();

            // 新布局
            ConstraintLayout root = (ConstraintLayout) LayoutInflater.from(this)
                    .inflate(R.layout.ui2_dialog_journey, null);
            RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

            // The inflated tree is never shown; its constraints are cloned onto the live root, so
            // the bound views, the adapter and the scroll state are kept.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(root);
            constraintSet.applyTo(mClRoot);

            mRecyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            // Reloads the background so the drawable for the new configuration is used.
            mIvBg.setImageResource(R.drawable.ui2_bg_journey);

            // Depends on ispad, not on newConfig; the layout manager and adapter both get the same
            // value.
            int orientation = GameUtility.ispad(this) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
            layoutManager.setOrientation(orientation);
            mapAdapter.setMapMode(orientation);
            if (topViewPosition != RecyclerView.NO_POSITION) {
                // Brings the remembered top item back at offset 0, then turns on stack-from-end.
                layoutManager.scrollToPositionWithOffset(topViewPosition, 0);
                layoutManager.setStackFromEnd(true);
            }
        }
    }
}
