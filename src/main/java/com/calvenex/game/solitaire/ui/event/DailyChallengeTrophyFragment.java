/*
 * Shows the daily challenge trophy board as a vertical list of years, newest first, with each year
 * holding a grid of month cells. onViewCreated builds the year list and the outer adapter. Binding
 * a year row reads that year's monthly counts from the challenge repository, works out the grid's
 * column count from the screen width and installs a fresh inner adapter. Each month cell turns its
 * completion count into a trophy level and icon. A configuration change rebinds the year rows so
 * the grid columns follow the new width.
 */
package com.calvenex.game.solitaire.ui.event;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.DailyReward;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calvenex.game.solitaire.util.GameUtility;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.ScreenUtil;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import base.GridSpacingDecoration;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;

public class DailyChallengeTrophyFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Kept so onConfigurationChanged can rebind the rows; it stays null until onViewCreated runs.
     */
    private TrophyListAdapter yearAdapter;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (yearAdapter != null) {
            // Rebinding runs bindYear again for the rows on screen, which recomputes their column
            // count from the current screen width.
            yearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_challenge_trophy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Integer> years = new ArrayList<>();
        // Years run from the current year down to this fixed start date's year, inclusive. If the
        // current year is two past it, the list holds three years, with the current one first.
        LocalDate start = LocalDate.parse("2023-1-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        int cy = LocalDate.now().getYear();
        for (int i = cy; i >= start.getYear(); i--) {
            years.add(i);
        }
        yearAdapter = new TrophyListAdapter(years);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(yearAdapter);
    }


    class TrophyYearViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_trophy)
        ImageView mIvTrophy;
        @BindView(R.id.tv_month)
        TextView mTvMonth;
        @BindView(R.id.tv_progress)
        TextView mTvProgress;

        public TrophyYearViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The trophy level follows the completed count: a full month gives level 3, at least 60
         * gives 2, at least 30 gives 1, and anything less gives 0. For example, a 30-day month has
         * a total of 90, so 45 completions show 45/90 and level 1.
         */
        void bindMonth(TrophyMonthData datum) {
            int month = datum.getMonth();
            int total = datum.getTotal();
            int progress = datum.getProgress();

            String name = Month.of(month).getDisplayName(TextStyle.SHORT, Locale.getDefault());
            mTvMonth.setText(name);
            mTvProgress.setText(progress + "/" + total);
            DailyReward dailyReward;
            if (progress == total) {
                dailyReward = new DailyReward(3, month);
            } else if (progress >= 60) {
                dailyReward = new DailyReward(2, month);
            } else if (progress >= 30) {
                dailyReward = new DailyReward(1, month);
            } else {
                dailyReward = new DailyReward(0, month);
            }
            int resId = dailyReward.getIconRes(getContext());
            mIvTrophy.setImageResource(resId);
            // Level 0 greys the icon. Other levels clear the tint explicitly because holders are
            // recycled and would otherwise keep the grey tint from an earlier level-0 month.
            if (dailyReward.getLevel() == 0) {
                ColorStateList list = ColorStateList.valueOf(Color.parseColor("#808080"));
                ImageViewCompat.setImageTintList(mIvTrophy, list);
            } else {
                ImageViewCompat.setImageTintList(mIvTrophy, null);
            }
        }
    }

    /**
     * This inner adapter drives one year's grid. Items are bound in list order, and bindYear
     * builds that list from the latest month downward.
     */
    class TrophyYearAdapter extends RecyclerView.Adapter<TrophyYearViewHolder> {

        private List<TrophyMonthData> months;

        public TrophyYearAdapter(List<TrophyMonthData> months) {
            this.months = months;
        }

        @Override
        public void onBindViewHolder(@NonNull TrophyYearViewHolder holder, int position) {
            TrophyMonthData trophyMonthData = months.get(position);
            holder.bindMonth(trophyMonthData);
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid rather than failing.
            return months != null ? months.size() : 0;
        }

        @NonNull
        @Override
        public TrophyYearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_daily_challenge_trophy, parent, false);
            TrophyYearViewHolder holder = new TrophyYearViewHolder(inflate);
            return holder;
        }
    }

    class TrophyListAdapter extends RecyclerView.Adapter<TrophyListViewHolder> {
        private List<Integer> years;

        public TrophyListAdapter(List<Integer> years) {
            this.years = years;
        }

        @Override
        public void onBindViewHolder(@NonNull TrophyListViewHolder holder, int position) {
            Integer year = years.get(position);
            holder.bindYear(year);
        }

        @Override
        public int getItemCount() {
            return years != null ? years.size() : 0;
        }

        @NonNull
        @Override
        public TrophyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_daily_challenge_trophy_list, parent, false);
            TrophyListViewHolder holder = new TrophyListViewHolder(inflate);
            return holder;
        }
    }

    class TrophyListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_year)
        TextView mTvYear;
        @BindView(R.id.recycler_view)
        RecyclerView mRecyclerView;

        public TrophyListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The month list and grid setup are rebuilt on every bind, so recycled rows and rebinds
         * after a configuration change read fresh counts and the current width.
         */
        void bindYear(int year) {
            mTvYear.setText(String.valueOf(year));
            List<TrophyMonthData> months = new ArrayList<>();
            LocalDate now = LocalDate.now();
            for (int i = 12; i >= 1; i--) {
                // Months after the current one are skipped only in the current year, while past
                // years keep all twelve. When a row is bound in the current year's fifth month,
                // months 5 down to 1 appear.
                if (now.getYear() != year || now.getMonthValue() >= i) {
                    YearMonth yearMonth = YearMonth.of(year, i);
                    // The total is the month's day count times three: 93 for a 31-day month and 84
                    // for a 28-day February.
                    int total = yearMonth.lengthOfMonth() * 3;
                    //查询数据
                    int progress = DailyChallengeRepositoryProvider.getRepository().getChallengeCount(year, i);
                    months.add(new TrophyMonthData(i, total, progress));
                }
            }
            TrophyYearAdapter monthAdapter = new TrophyYearAdapter(months);
            //初始化,屏幕宽度,间距,边距等等
            GameUtility.initialize(getContext());
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = ScreenUtil.getScreenWidth(getContext());
            int spanGap = DimensionUtils.dipToPix(getContext(), R.dimen.dp_27);//间距
            int itemGap = DimensionUtils.dipToPix(getContext(), R.dimen.dp_17);//间距
            int itemWidth = DimensionUtils.dipToPix(getContext(), R.dimen.dp_100);
            // One column always fits, and each further column costs one item width plus one gap,
            // added while the remaining space exceeds that. With a 1080 px width, 300 px items and
            // an 81 px gap, the remaining space goes 780, 399, 18, which gives three columns.
            int right = width - itemWidth;
            int spanCount = 1;
            while (right > itemWidth + spanGap) {
                right = right - spanGap - itemWidth;
                spanCount++;
            }
            // A new layout manager and a new decoration are set on every bind because the column
            // count can differ between binds.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            int itemDecorationCount = mRecyclerView.getItemDecorationCount();
            for (int i = 0; i < itemDecorationCount; i++) {
                mRecyclerView.removeItemDecorationAt(i);
            }
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spanGap, itemGap, false));
            mRecyclerView.setAdapter(monthAdapter);
        }
    }

    /**
     * Holds one month's number from 1 to 12, the total (day count times three) and the
     * repository's completed count as progress.
     */
    class TrophyMonthData {
        private int month;
        private int total;
        private int progress;

        public TrophyMonthData(int month, int total, int progress) {
            this.month = month;
            this.total = total;
            this.progress = progress;
        }

        public int getTotal() {
            return total;
        }

        public int getMonth() {
            return month;
        }

        public int getProgress() {
            return progress;
        }
    }
}
