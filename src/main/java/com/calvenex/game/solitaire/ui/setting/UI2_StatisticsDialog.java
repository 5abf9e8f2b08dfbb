/*
 * Runs the statistics screen as an activity with three tabs: best records, draw-1 records and
 * draw-3 records. onCreate makes tab 0 current, gives each list a vertical layout manager, then
 * fills all three lists from the shared ResultStats instance through setupAdapters. Tab clicks go
 * through selectTab, which resizes the tab labels and shows only the matching panel. The reset
 * button opens a confirmation dialog, and onActivityResult then clears the stats and rebuilds the
 * adapters. On a configuration change, constraint sets are built from a freshly inflated copy of
 * the layout and given each panel's current visibility.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.common.UI2_AlertDialog;
import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.util.List;

import utils.DimenUtils;

import stats.ResultStats;
import stats.ResultStats.BestRecord;
import stats.ResultStats.NormalRecord;
import stats.ResultStats.StatisticsDraw;

public class UI2_StatisticsDialog extends BaseDialog {

    public static void launch(Context context) {
        loggedStartActivity(context, new Intent(context, UI2_StatisticsDialog.class));
    }

    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;
    @BindView(R.id.dialog)
    ConstraintLayout mDialog;

    /**
     * The index order here matches mRecyclerViews and the numbers passed to selectTab: 0 is best,
     * 1 is draw 1, 2 is draw 3.
     */
    @BindViews({R.id.tv_best, R.id.tv_draw_1, R.id.tv_draw_3})
    GradientOutlineTextView[] mTvTabs;
    /**
     * Slot 0 is the fl_best view, not the rv_best list, so tab 0 shows or hides fl_best.
     */
    @BindViews({R.id.fl_best, R.id.rv_draw_1, R.id.rv_draw_3})
    View[] mRecyclerViews;

    @BindView(R.id.rv_best)
    RecyclerView mRvBest;
    @BindView(R.id.rv_draw_1)
    RecyclerView mRvDraw1;
    @BindView(R.id.rv_draw_3)
    RecyclerView mRvDraw3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_statistics);

        // Tab 0 is made current before the lists get data, so only the best panel is visible on
        // first show.
        selectTab(0);

        mRvBest.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDraw1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDraw3.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        setupAdapters();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A fresh copy of the layout is inflated without being attached, only to build the two
        // ConstraintSet objects below from it.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_statistics, null);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.p(layout);
        constraintSet.i(mClRoot);

        ConstraintLayout llContainer = layout.findViewById(R.id.dialog);
        ConstraintSet contentConstraintSet = new ConstraintSet();
        contentConstraintSet.p(llContainer);
        // Each panel's id is paired with its live visibility, read in the same order selectTab
        // uses.
        contentConstraintSet.V(R.id.fl_best, mRecyclerViews[0].getVisibility());
        contentConstraintSet.V(R.id.rv_draw_1, mRecyclerViews[1].getVisibility());
        contentConstraintSet.V(R.id.rv_draw_3, mRecyclerViews[2].getVisibility());
        contentConstraintSet.i(mDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one set on the reset confirmation in clickHandler; only that
        // request, returning result code 1, clears the stats.
        if (requestCode == 1 && resultCode == 1) {
            ResultStats resultStats = ResultStats.getInstance(this);
            resultStats.reset();
            // This runs after reset, so the new adapters read the cleared records instead of the
            // old lists.
            setupAdapters();
        }
    }

    /**
     * Each call builds new adapters from fresh ResultStats lists rather than updating the existing
     * ones; it is called on create and again after a reset.
     */
    private void setupAdapters() {
        ResultStats resultStats = ResultStats.getInstance(this);

        List<BestRecord> bestRecords = resultStats.getBestRecords(this);
        List<NormalRecord> draw1Records = resultStats.getNormalRecords(this, StatisticsDraw.Draw1);
        List<NormalRecord> draw3Records = resultStats.getNormalRecords(this, StatisticsDraw.Draw3);

        UI2_StatisticsBestAdapter bestAdapter = new UI2_StatisticsBestAdapter(bestRecords);
        UI2_StatisticsNormalAdapter draw1Adapter = new UI2_StatisticsNormalAdapter(draw1Records);
        UI2_StatisticsNormalAdapter draw3Adapter = new UI2_StatisticsNormalAdapter(draw3Records);

        mRvBest.setAdapter(bestAdapter);
        mRvDraw1.setAdapter(draw1Adapter);
        mRvDraw3.setAdapter(draw3Adapter);
    }

    @OnClick
    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // The reset itself is done in onActivityResult, which checks for the request code
                // 1 set here.
                new UI2_AlertDialog.Builder(this)
                        .setRequestCode(1)
                        .setMessage(R.string.confirm_reset_game_stat)
                        .setNegativeButton(R.string.Cancel)
                        .setPositiveButton(R.string.Yes)
                        .show();
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_best:
                selectTab(0);
                break;
            case R.id.tv_draw_1:
                selectTab(1);
                break;
            case R.id.tv_draw_3:
                selectTab(2);
                break;
        }
    }

    /**
     * Marks the chosen tab selected with the dp_40 height and the rest unselected with dp_30, then
     * shows only the panel at that index. For example, selectTab(2) shows the draw-3 list and sets
     * fl_best and the draw-1 list to GONE.
     */
    private void selectTab(int index) {
        for (int i = 0; i < mTvTabs.length; i++) {
            mTvTabs[i].setSelected(i == index);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvTabs[i].getLayoutParams();
            layoutParams.height = DimenUtils.getDimenPx(this, i == index ? R.dimen.dp_40 : R.dimen.dp_30);
            mTvTabs[i].setLayoutParams(layoutParams);
        }
        for (int i = 0; i < mRecyclerViews.length; i++) {
            mRecyclerViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    // Logs the call through SafeDK before starting the activity.
    public static void loggedStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
