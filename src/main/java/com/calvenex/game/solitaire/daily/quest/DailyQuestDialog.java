/*
 * Shows the quest screen: a list of quests, three progress bars with reward chests, and an
 * animation that credits newly completed quests. onCreate loads the quest manager and binds the
 * bars held back by the points of those quests. A posted task then scrolls to them and, after 500
 * ms, flies a badge from each visible row to the daily badge. When the flights land, the bars rise
 * to the full totals and chests become openable as thresholds pass. Ready chests then open one
 * after another through reward screens started with code 101.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dailyquest.ChestState;
import chest.ChestType;
import dailyquest.DailyQuestManager;
import dailyquest.Quest;
import dailyquest.QuestType;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import tracking.EventTracker;
import store.SessionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import anim.AnimationHelper;

public class DailyQuestDialog extends BaseDialog {

    @BindView(R.id.iv_badge_daily)
    ImageView mIvBadgeDaily;

    @BindView(R.id.tv_progress_daily)
    TextView mTvProgressDaily;

    @BindView(R.id.tv_progress_weekly)
    TextView mTvProgressWeekly;

    @BindView(R.id.tv_progress_monthly)
    TextView mTvProgressMonthly;

    @BindView(R.id.pb_daily)
    ProgressBar mPbDaily;

    @BindView(R.id.pb_weekly)
    ProgressBar mPbWeekly;

    @BindView(R.id.pb_monthly)
    ProgressBar mPbMonthly;

    @BindView(R.id.rv_quests)
    RecyclerView mRvQuests;

    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;

    @BindView(R.id.dialog)
    ConstraintLayout mClDialog;

    /**
     * Ordered in step with ChestType Daily1 to Daily3 and with the daily threshold and reward-coin
     * arrays, so index i in each refers to the same chest.
     */
    @BindViews({R.id.chest_daily_1, R.id.chest_daily_2, R.id.chest_daily_3})
    DailyQuestChestView[] mChestViewDailys;

    @BindView(R.id.chest_weekly)
    DailyQuestChestView mChestViewWeekly;

    @BindView(R.id.chest_monthly)
    DailyQuestChestView mChestViewMonthly;

    @BindViews({R.id.tv_daily_point_1, R.id.tv_daily_point_2, R.id.tv_daily_point_3})
    TextView[] mTvDailyPoints;

    private QuestAdapter questAdapter;
    private LinearLayoutManager layoutManager;
    private DailyQuestManager questManager;

    /**
     * The manager's own list, used both for display order and to find the row position of a quest.
     */
    private List<Quest> quests;
    /**
     * A separate list that the adapter also holds, so clearing it here changes how rows bind on
     * the next refresh.
     */
    private List<Quest> completedQuests;

    // khởi tạo mảng chứa vị trí của ibBadge
    private int[] badgeLocation = new int[2];

    /**
     * Launches the dialog as an activity whose result comes back to the caller under requestCode.
     */
    public static void startForResult(Activity context, int requestCode) {
        safedk_Activity_startActivityForResult(context, new Intent(context, DailyQuestDialog.class), requestCode);
    }

    public static void start(Context context) {
        safedk_Context_startActivity(context, new Intent(context, DailyQuestDialog.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_daily_quest);

        // The manager must be loaded before setupViews reads the quest lists and point totals.
        questManager = DailyQuestManager.getInstance();
        questManager.load();
        quests = questManager.getQuests();
        // Copied so that clearing it when the badge flights start leaves the manager's list
        // untouched.
        completedQuests = new ArrayList<>(questManager.getCompletedQuests());
        setupViews();
        bindChestClicks();
        // Posted so that the scroll and the first-show check run after onCreate returns, once the
        // list has its adapter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollToCompletedQuest();
                // reset chests khi mở lên lần đầu tiên
                if (!SessionStore.getInstance().isDailyQuestShown()) {
                    // The flag is set before resetChests runs, so the popups appear only on the
                    // first opening that the session store records.
                    SessionStore.getInstance().markDailyQuestShown();
                    resetChests();
                }
            }
        });

    }

    private void setupViews() {

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvQuests.setLayoutManager(layoutManager);
        questAdapter = new QuestAdapter(quests, completedQuests);
        mRvQuests.setAdapter(questAdapter);

        int dailyPoint = questManager.getDailyPoints();
        int weeklyPoint = questManager.getWeeklyPoints();
        int monthlyPoint = questManager.getMonthlyPoints();


        // Points from newly completed quests are taken off each total, so the bars start at their
        // earlier values and startProgressAnimations can raise them. For example, 50 daily points
        // with completed quests worth 10 and 15 give a starting value of 25.
        for (Quest q : completedQuests) {
            dailyPoint -= q.getPoints();
            weeklyPoint -= q.getPoints();
            monthlyPoint -= q.getPoints();
        }

        // Clamped at zero, so a total smaller than the completed points never gives a negative
        // starting value.
        int valueDailyPoint = Math.max(0, dailyPoint);
        int valueWeeklyPoint = Math.max(0, weeklyPoint);
        int valueMonthlyPoint = Math.max(0, monthlyPoint);

        // DAILY
        mPbDaily.setMax(110);
        mPbDaily.setProgress(valueDailyPoint);
        mTvProgressDaily.setText(String.format("%s/%s", mPbDaily.getProgress(), mPbDaily.getMax()));

        // Thanh tiến trình daily point
        for (int i = 0; i < mTvDailyPoints.length; i++) {
            mTvDailyPoints[i].setText(String.valueOf(DailyQuestManager.dailyPointThresholds[i]));
        }

        // WEEKLY
        mPbWeekly.setMax(DailyQuestManager.weeklyMax);
        mPbWeekly.setProgress(valueWeeklyPoint);
        mTvProgressWeekly.setText(String.format("%s/%s", mPbWeekly.getProgress(), mPbWeekly.getMax()));

        //MONTHLY
        mPbMonthly.setMax(DailyQuestManager.monthlyMax);
        mPbMonthly.setProgress(valueMonthlyPoint);
        mTvProgressMonthly.setText(String.format("%s/%s", mPbMonthly.getProgress(), mPbMonthly.getMax()));

        // Views 0 and 1 map to Daily1 and Daily2, and every other index maps to Daily3; threshold
        // i and reward i go to the same chest.
        for (int i = 0; i < mChestViewDailys.length; i++) {
            ChestType chestType = i == 0 ? ChestType.Daily1 : i == 1 ? ChestType.Daily2 : ChestType.Daily3;
            bindChest(mChestViewDailys[i], chestType, DailyQuestManager.dailyRewardCoins[i], questManager.getDailyPoints(), valueDailyPoint, DailyQuestManager.dailyPointThresholds[i]);
        }
        bindChest(mChestViewWeekly, ChestType.Weekly, DailyQuestManager.weeklyRewardCoins, questManager.getWeeklyPoints(), valueWeeklyPoint, DailyQuestManager.weeklyMax);
        bindChest(mChestViewMonthly, ChestType.Monthly, DailyQuestManager.monthlyRewardCoins, questManager.getMonthlyPoints(), valueMonthlyPoint, DailyQuestManager.monthlyMax);

    }

    /**
     * Picks a chest's starting state. Opened in the manager wins; otherwise the chest is openable
     * only when both the held-back value and the full total reach requiredPoints. Example: with a
     * threshold of 40, a total of 50 and a starting value of 25, the chest binds Closed, and the
     * progress animation flips it later. The parameter named valueDailyPoint also receives the
     * weekly and monthly values.
     */
    private void bindChest(DailyQuestChestView chestView, ChestType chestType, int rewardCoinCount, int currentPoints, int valueDailyPoint, int requiredPoints) {

        ChestState chestState = questManager.getChestState(chestType);

        if (chestState == ChestState.Opened) {
            chestView.bind(chestType, rewardCoinCount, ChestState.Opened);
        } else if (valueDailyPoint >= requiredPoints && currentPoints >= requiredPoints) {
            chestView.bind(chestType, rewardCoinCount, ChestState.CanOpen);
        } else {
            chestView.bind(chestType, rewardCoinCount, ChestState.Closed);
        }
    }

    //xử lý hiển thị progress bar
    private void startProgressAnimations() {
        // The gap between the full daily total and the held-back bar value sets the timing at 0.2
        // s per 5 points. A gap of 25 gives 0.2 × 5 × 1000 = 1000 ms, and a gap of 0 gives 0 ms.
        float dailyIncrement = questManager.getDailyPoints() - mPbDaily.getProgress();
        long duration = (long) (0.2f * (dailyIncrement / 5) * 1000);//càng nhiều quest càng chậm
        ObjectAnimator dailyAnimator = ObjectAnimator.ofInt(mPbDaily, "progress", questManager.getDailyPoints());
        ObjectAnimator weeklyAnimator = ObjectAnimator.ofInt(mPbWeekly, "progress", questManager.getWeeklyPoints());
        ObjectAnimator monthlyAnimator = ObjectAnimator.ofInt(mPbMonthly, "progress", questManager.getMonthlyPoints());

        //đặt thời gian animation tỉ lệ vs điểm chênh lệch

        dailyAnimator.setDuration(duration);
        // All three bars share the duration worked out from the daily gap, so when started
        // together they also finish together.
        weeklyAnimator.setDuration(duration);
        monthlyAnimator.setDuration(duration);

        dailyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // On each frame, a Closed daily chest turns openable once the bar passes its
                // threshold, so chests light up as the bar crosses them.
                for (int i = 0; i < mChestViewDailys.length; i++) {
                    DailyQuestChestView chestView = mChestViewDailys[i];
                    if (chestView.getChestState() == ChestState.Closed && mPbDaily.getProgress() >= DailyQuestManager.dailyPointThresholds[i]) {
                        chestView.setChestState(ChestState.CanOpen);
                    }
                }
                mTvProgressDaily.setText(String.format("%s/%s", mPbDaily.getProgress(), mPbDaily.getMax()));
            }
        });

        dailyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvProgressDaily.setText(String.format("%s/%s", mPbDaily.getProgress(), mPbDaily.getMax()));
                // Only the end of the daily bar starts the chain of chest openings; the weekly and
                // monthly ends only refresh their text.
                openReadyChest();
            }
        });

        weeklyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // The weekly and monthly chests each have a single threshold, which is the bar's
                // maximum taken from the manager.
                if (mChestViewWeekly.getChestState() == ChestState.Closed && mPbWeekly.getProgress() >= DailyQuestManager.weeklyMax) {
                    mChestViewWeekly.setChestState(ChestState.CanOpen);
                }
                mTvProgressWeekly.setText(String.format("%s/%s", mPbWeekly.getProgress(), mPbWeekly.getMax()));
            }
        });

        weeklyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvProgressWeekly.setText(String.format("%s/%s", mPbWeekly.getProgress(), mPbWeekly.getMax()));
            }
        });

        monthlyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (mChestViewMonthly.getChestState() == ChestState.Closed && mPbMonthly.getProgress() >= (DailyQuestManager.monthlyMax)) {
                    mChestViewMonthly.setChestState(ChestState.CanOpen);
                }
                mTvProgressMonthly.setText(String.format("%s/%s", mPbMonthly.getProgress(), mPbMonthly.getMax()));
            }
        });

        monthlyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvProgressMonthly.setText(String.format("%s/%s", mPbMonthly.getProgress(), mPbMonthly.getMax()));
            }
        });

        dailyAnimator.start();
        weeklyAnimator.start();
        monthlyAnimator.start();
    }

    /**
     * Opens at most one chest per call, checking the manager's state for the daily chests first,
     * then weekly, then monthly. The reward screen starts with code 101, and onActivityResult
     * calls back here for 101, so each return opens the next ready chest until none is left.
     */
    private void openReadyChest() {
        for (int i = 0; i < mChestViewDailys.length; i++) {
            ChestType chestType = mChestViewDailys[i].getChestType();
            if (questManager.getChestState(chestType) == ChestState.CanOpen) {
                openChest(mChestViewDailys[i], 101);
                return;
            }
        }

        if(questManager.getChestState(ChestType.Weekly) == ChestState.CanOpen){
            openChest(mChestViewWeekly, 101);
            return;
        }

        if(questManager.getChestState(ChestType.Monthly) == ChestState.CanOpen){
            openChest(mChestViewMonthly, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101 continues the chain. A chest opened by a tap uses 100 and stops after one
        // reward screen.
        if (requestCode == 101) {
            openReadyChest();
        }
    }

    private void bindChestClicks() {
        for (int i = 0; i < mChestViewDailys.length; i++) {
            // Copied to a local so the listener captures a fixed index for its own chest.
            int index = i;
            mChestViewDailys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open popups are hidden before the tapped chest either opens or shows its
                    // own popup.
                    stopChestAnimations();
                    ChestState chestState = DailyQuestManager.getInstance().getChestState(mChestViewDailys[index].getChestType());
                    if (chestState == ChestState.CanOpen) {
                        openChest(mChestViewDailys[index], 100);
                    } else {
                        mChestViewDailys[index].showPopup();
                    }
                }
            });
        }

        mChestViewWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopChestAnimations();
                ChestState chestState = DailyQuestManager.getInstance().getChestState(mChestViewWeekly.getChestType());
                if (chestState == ChestState.CanOpen) {
                    openChest(mChestViewWeekly, 100);
                } else {
                    mChestViewWeekly.showPopup();
                }
            }
        });

        mChestViewMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopChestAnimations();
                ChestState chestState = DailyQuestManager.getInstance().getChestState(mChestViewMonthly.getChestType());
                if (chestState == ChestState.CanOpen) {
                    openChest(mChestViewMonthly, 100);
                } else {
                    mChestViewMonthly.showPopup();
                }
            }
        });
    }

    private void openChest(DailyQuestChestView chestView, int requestCode) {
        // The manager is marked before the reward screen starts, which is what lets openReadyChest
        // move past this chest when the result returns.
        questManager.markChestOpened(chestView.getChestType());
        chestView.setChestState(ChestState.Opened);
        // lấy vị trí của view trên màn hình
        int[] location = new int[2];
        // The chest's window position and width go to the reward screen along with its type and
        // coin count.
        chestView.getLocationInWindow(location);

        UI2_RewardDialog.launch(this,
                requestCode,
                100,
                chestView.getChestType(),
                chestView.getRewardCoinCount(),
                location,
                chestView.getWidth()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager instance that onCreate loaded.
        DailyQuestManager.getInstance().release();
    }

    public void animateAddPoints() {
        Log.d("hhh", "animateAddPoint");
        // The daily badge's window position is captured first, because createPointAnimator reads
        // it as the end point of every flight.
        mIvBadgeDaily.getLocationInWindow(badgeLocation);
        // mảng tạm để chứa animator
        List<Animator> tempPoints = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = mRvQuests.getLayoutManager();
        // Counts only rows that got a flight, so skipped rows do not lengthen the stagger of later
        // flights.
        int validQuestCount = 0;

        for (int i = 0; i < completedQuests.size(); i++) {
            Quest quest = completedQuests.get(i);
            // The row position comes from the full list, found through Quest equality.
            int listIndex = quests.indexOf(quest);//vị trí quest trong toàn bộ danh sách
            Log.d("hhh", "i: " + i);

            // Rows that are off screen or partly clipped get no flight. This check also guarantees
            // that findViewByPosition below finds a laid-out view.
            if (!isItemFullyVisible(listIndex)) {
                Log.d("hhh", "item not visible");
                continue;
            }

            View questView = layoutManager.findViewByPosition(listIndex);
            // lấy viewHolder
            QuestViewHolder questHolder = (QuestViewHolder) mRvQuests.getChildViewHolder(questView);

            Log.d("hhh", "listIndex: " + listIndex);

            int[] startLocal = getBadgeCenterLocation(questHolder.mIvBadge);

            // tạo animator cho point
            Animator pointAnimator = createPointAnimator(startLocal[0], startLocal[1], validQuestCount);
            pointAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    EventTracker.getInstance().logEvent(EventTracker.EVENT_POINT_ADDED);
                }
            });

            tempPoints.add(pointAnimator);
            validQuestCount++;

        }

        // khởi tạo một animationSet cho point
        AnimatorSet pointSet = new AnimatorSet();
        pointSet.playTogether(tempPoints);
        // add listener khi point bắt đầu và kết thúc animation
        pointSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clearing the shared list as the flights begin makes every row rebind from
                // quest.isCompleted(), so credited rows switch to their tick while the badges are
                // in the air.
                completedQuests.clear();
                questAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once all flights land, the bars rise to their full totals. The list
                // smooth-scrolls to the first unfinished quest unless it is row 0; if every quest
                // is finished, nextIndex stays -1 and there is no scroll.
                startProgressAnimations();
                int nextIndex = -1;
                for (int i = 0; i < quests.size(); i++) {
                    Quest q = quests.get(i);
                    if (!q.isCompleted()) {
                        nextIndex = i;
                        break;
                    }
                }
                if (nextIndex >= 1) {
                    scrollToPosition(nextIndex, true);
                }
            }

        });
        // play ani
        pointSet.start();
    }

    /**
     * Flies a newly inflated badge from (startX, startY) along a convex arc to the stored daily
     * badge position. t is the flight's order among the visible completed rows and lengthens its
     * duration.
     */
    private Animator createPointAnimator(float startX, float startY, int t) {
        // khởi tạo container
        ViewGroup container = mClRoot;
        // hàm để khởi tạo điểm
        ImageView point = createBadgeView();
        //kết thúc mục tiêu
        int endX = badgeLocation[0];
        int endY = badgeLocation[1];
        // khởi tạo animator
        Animator animator = AnimationHelper.createArcAnimator(point, startX, startY, endX, endY, AnimationHelper.ArcDirection.CONVEX);
        // cho point vào animation
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The badge joins the root only when its flight starts and leaves on end, so each
                // flight owns its own view.
                container.addView(point);
                point.setX(startX);
                point.setY(startY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(point);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Staggered by 100 ms per place in order: the first flight takes 650 ms, the second 750 ms
        // and the third 850 ms.
        animator.setDuration(650 + (t * 100));
        animator.setStartDelay(0);
        return animator;
    }

    private ImageView createBadgeView() {
        // Inflated against mClRoot without being attached, so its layout parameters suit the root
        // it is later added to.
        return (ImageView) LayoutInflater.from(this).inflate(R.layout.ui2_view_daily_quest_badge, mClRoot, false);
    }

    // lấy vị trí của ibbadge
    private int[] getBadgeCenterLocation(View ivBadge) {
        // Returns the top-left point at which a box the size of the daily badge is centred over
        // the row's badge. For a 40×40 row badge at (100, 200) and a 60×60 daily badge, this gives
        // (100 + 20 − 30, 200 + 20 − 30) = (90, 190); odd sizes round down in the halving.
        int[] location = new int[2];
        // lấy tọa độ (x, y) trên màn hình của ibBadge chuyển vào mảng location
        ivBadge.getLocationInWindow(location);
        //lấy chiều rộng của ibBadge
        int ivBadgeWidth = ivBadge.getWidth();
        // lấy chiều cao của ibBadge
        int ivBadgeHeight = ivBadge.getHeight();
        //lấy chiều rộng và cao của ibBagde gốc
        int centerWidth = mIvBadgeDaily.getWidth();
        int centerHeight = mIvBadgeDaily.getHeight();

        // tính toán center-x, center -y
        int centerX = location[0] + ivBadgeWidth / 2 - centerWidth / 2;
        int centerY = location[1] + ivBadgeHeight / 2 - centerHeight / 2;

        location[0] = centerX;
        location[1] = centerY;
        // trả về vị trí 1 mảng cho chính xác
        return location;
    }

    /**
     * An animated scroll only brings the item into view, while the jump places it at the top with
     * zero offset.
     */
    private void scrollToPosition(int index, boolean anim) {
        Log.d("hhh", "scrollToIndex, position = [" + index + "], anim = [" + anim + "]");
        if (anim) {
            mRvQuests.smoothScrollToPosition(index);
        } else {
            layoutManager.scrollToPositionWithOffset(index, 0);
            layoutManager.setSmoothScrollbarEnabled(true);
        }
    }

    /**
     * True only when the row at position is laid out and its decorated top and bottom both lie
     * within the list's padded area. A missing layout manager or a row that is not currently laid
     * out gives false.
     */
    public boolean isItemFullyVisible(int position) {
        RecyclerView.LayoutManager layoutManager = mRvQuests.getLayoutManager();

        if (layoutManager == null) return false;

        View view = layoutManager.findViewByPosition(position);
        if (view == null) return false;  // item chưa được layout

        int itemTop = layoutManager.getDecoratedTop(view);
        int itemBottom = layoutManager.getDecoratedBottom(view);

        int recyclerViewTop = mRvQuests.getPaddingTop();
        int recyclerViewBottom = mRvQuests.getHeight() - mRvQuests.getPaddingBottom();

        return itemTop >= recyclerViewTop && itemBottom <= recyclerViewBottom;
    }

    /**
     * Shows the popup of every chest; onCreate calls it only on the first opening.
     */
    private void resetChests() {
        for (int i = 0; i < mChestViewDailys.length; i++) {
            mChestViewDailys[i].showPopup();
        }
        mChestViewWeekly.showPopup();
        mChestViewMonthly.showPopup();
    }

    /**
     * Hides every chest's popup; each chest tap calls it first.
     */
    private void stopChestAnimations() {
        for (int i = 0; i < mChestViewDailys.length; i++) {
            mChestViewDailys[i].hidePopup();
        }
        mChestViewWeekly.hidePopup();
        mChestViewMonthly.hidePopup();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A fresh copy of the layout is inflated for the new configuration, and only its
        // constraints are copied onto the live root and dialog. Existing views, their bound fields
        // and the list state therefore stay in place.
        ConstraintLayout newRoot = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_daily_quest, null);

        ConstraintSet newRootSet = new ConstraintSet();
        newRootSet.clone(newRoot);
        newRootSet.applyTo(mClRoot);

        ConstraintLayout newRlDialog = newRoot.findViewById(R.id.dialog);
        ConstraintSet newDialogSet = new ConstraintSet();
        newDialogSet.clone(newRlDialog);
        newDialogSet.applyTo(mClDialog);
    }

    private void scrollToCompletedQuest() {
        Log.d("hhh", "completedQuests " + completedQuests.size());
        // With nothing newly completed, the list jumps so the row before the first unfinished
        // quest sits at the top. If the first unfinished quest is at position 3, row 2 goes to the
        // top; at 0, or with none unfinished, there is no scroll.
        if (completedQuests == null || completedQuests.size() <= 0) {
            List<Quest> activeQuests = questManager.getQuests();
            int targetIndex = -1;
            for (int i = 0; i < activeQuests.size(); i++) {
                if (!activeQuests.get(i).isCompleted()) {
                    targetIndex = i;
                    break;
                }
            }
            if (targetIndex >= 1) {
                scrollToPosition(targetIndex - 1, false);
            }
            return;
        }
        List<Quest> activeQuests = questManager.getQuests();
        // Sorting puts the completed quests in list order, so the jump lands on the topmost of
        // them.
        sortByQuestOrder(activeQuests, completedQuests);

        int targetIndex = activeQuests.indexOf(completedQuests.get(0));
        scrollToPosition(targetIndex, false);
        EventTracker.getInstance().logEvent(EventTracker.EVENT_QUEST_COMPLETED_SHOWN);
        // The 500 ms delay gives the jump time to lay out rows before animateAddPoints checks
        // which rows are fully visible.
        mRvQuests.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAddPoints();
            }
        }, 500);
    }

    /**
     * Sorts toSort in place by each quest's index in order, looked up through a map keyed by Quest
     * equals and hashCode. If order holds an equal quest twice, the later index is used.
     */
    private void sortByQuestOrder(List<Quest> order, List<Quest> toSort) {
        // chuyển order qua map
        Map<Quest, Integer> indexMap = new HashMap<>();

        for (int i = 0; i < order.size(); i++) {
            indexMap.put(order.get(i), i);
        }

        Collections.sort(toSort, new Comparator<Quest>() {
            @Override
            public int compare(Quest o1, Quest o2) {
                return Integer.compare(indexMap.get(o1), indexMap.get(o2));
            }
        });
    }

    @OnClick(R.id.vgClose)
    public void clickHandler(View view) {
        // Bound through ButterKnife to the close control; closing only finishes the activity.
        if (view.getId() == R.id.vgClose) {
            finish();
        }
    }

    /**
     * Binds rows from the same two list objects the dialog holds, so the dialog's changes to
     * completedQuests show on the next rebind.
     */
    class QuestAdapter extends RecyclerView.Adapter<QuestViewHolder> {
        private List<Quest> quests;
        private List<Quest> completedQuests;

        public QuestAdapter(List<Quest> quests, List<Quest> completedQuests) {
            this.quests = quests;
            this.completedQuests = completedQuests;
        }

        @NonNull
        @Override
        public QuestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_daily_quest_list, parent, false);
            return new QuestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestViewHolder holder, int position) {
            Quest quest = quests.get(position);
            // A quest awaiting its credit animation is drawn as unfinished, with its badge and
            // points visible, so the badge can fly from it. All other quests follow their own
            // completed flag.
            if (completedQuests.contains(quest)) {
                holder.bindQuest(quest, false);
            } else {
                holder.bindQuest(quest, quest.isCompleted());
            }
        }

        @Override
        public int getItemCount() {
            // A missing list shows as an empty list rather than failing.
            return quests != null ? quests.size() : 0;
        }
    }

    class QuestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_quest)
        TextView mTvQuest;

        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;

        @BindView(R.id.tv_progress)
        TextView mTvProgress;

        @BindView(R.id.iv_badge)
        ImageView mIvBadge;

        @BindView(R.id.tv_point)
        TextView mTvPoint;

        @BindView(R.id.iv_tick)
        ImageView mIvTick;

        public QuestViewHolder(View itemView) {
            super(itemView);
            // Fills the row's view fields through ButterKnife's binding for this holder.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Passing true draws a finished row: a full bar, target/target text, and a tick in place
         * of the badge and points. Target and progress are cut to int, and the bar's maximum is
         * the target.
         */
        void bindQuest(Quest quest, boolean withNoAnimation) {
            QuestType questType = quest.getType();
            int questValue = (int) quest.getTarget();
            int questProgress = (int) quest.getProgress();
            switch (questType) {
                case Win:
                    // A target of exactly 1 uses the singular wording.
                    if (questValue == 1) {
                        mTvQuest.setText(getString(R.string.daily_quest_win_1, questValue));
                    } else {
                        mTvQuest.setText(getString(R.string.daily_quest_win, questValue));
                    }
                    break;
                case WinStreak:
                    mTvQuest.setText(getString(R.string.daily_quest_win_streak, questValue));
                    break;
                case PlayedTime:
                    mTvQuest.setText(getString(R.string.daily_quest_played_time, questValue));
                    break;
                case UseHint:
                    mTvQuest.setText(getString(R.string.daily_quest_use_hint, questValue));
                    break;
                case UseUndo:
                    mTvQuest.setText(getString(R.string.daily_quest_use_undo, questValue));
                    break;
                case UseMagic:
                    mTvQuest.setText(getString(R.string.daily_quest_use_magic, questValue));
                    break;
            }
            mTvPoint.setText(String.valueOf(quest.getPoints()));
            mProgressBar.setMax(questValue);
            if (withNoAnimation) {
                mProgressBar.setProgress(questValue);
                mTvProgress.setText(String.format("%s/%s", questValue, questValue));
            } else {
                mProgressBar.setProgress(questProgress);
                mTvProgress.setText(String.format("%s/%s", questProgress, questValue));
            }
            mIvBadge.setVisibility(withNoAnimation ? View.GONE : View.VISIBLE);
            mTvPoint.setVisibility(withNoAnimation ? View.GONE : View.VISIBLE);
            mIvTick.setVisibility(withNoAnimation ? View.VISIBLE : View.GONE);
        }
    }

//region // safedk wrappers
/**Wrapper for Activity's method call - void startActivityForResult(Intent intent, int requestCode) */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int i){
        // Logs the call, then forwards to startActivityForResult; a null intent returns without
        // launching anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");if(intent == null){return;} activity.startActivityForResult(intent,i);
    }

/**Wrapper for Context's method call - void startActivity(Intent intent) */
    public static void safedk_Context_startActivity(Context context, Intent intent){
        // Logs the call, then forwards to startActivity; a null intent returns without launching
        // anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");if(intent == null){return;} context.startActivity(intent);
    }
//endregion
}
