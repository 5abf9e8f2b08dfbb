/*
 * Shows one row per best record in a RecyclerView. The adapter inflates the best-item layout for
 * each row, and its ViewHolder fills the icon, label, score, moves and time views from a
 * BestRecord. The list passed in is kept as given, so the row count and contents follow whatever
 * that list holds when RecyclerView asks for them.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsaren.calvenex.solitaire.R;

import java.util.List;

import stats.ResultStats.BestCategory;
import stats.ResultStats.BestRecord;

public class UI2_StatisticsBestAdapter extends RecyclerView.Adapter<UI2_StatisticsBestAdapter.ViewHolder> {

    /**
     * Stored by reference, not copied; a null list makes getItemCount throw.
     */
    private List<BestRecord> items;

    public UI2_StatisticsBestAdapter(List<BestRecord> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_statistics_best, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_label)
        TextView mTvLabel;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.tv_moves)
        TextView mTvMoves;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view; bind depends on them being set.
            ButterKnife.bind(this, itemView);
        }

        void bind(BestRecord model) {
            BestCategory category = model.getCategory();

            int iconId = 0;
            int labelId = 0;
            // Picks the icon and label resources from the record's category, and a null category
            // makes this switch throw. For example, Weekly yields the weekly drawable and the
            // statistics_best_weekly string.
            switch (category) {
                case Daily:
                    iconId = R.drawable.ui2_ic_statistics_best_daily;
                    labelId = R.string.statistics_best_daily;
                    break;
                case Weekly:
                    iconId = R.drawable.ui2_ic_statistics_best_weekly;
                    labelId = R.string.statistics_best_weekly;
                    break;
                case Monthly:
                    iconId = R.drawable.ui2_ic_statistics_best_monthly;
                    labelId = R.string.statistics_best_monthly;
                    break;
                case Yearly:
                    iconId = R.drawable.ui2_ic_statistics_best_yearly;
                    labelId = R.string.statistics_best_yearly;
                    break;
                case AllTime:
                    iconId = R.drawable.ui2_ic_statistics_best_all_time;
                    labelId = R.string.statistics_best_all_time;
                    break;
            }
            // Zero means no case matched, so the icon and label views keep what they showed
            // before, which on a recycled row is the previous record's.
            if (iconId != 0) {
                mIvIcon.setImageResource(iconId);
            }
            if (labelId != 0) {
                mTvLabel.setText(labelId);
            }

            mTvScore.setText(model.getScore());
            mTvMoves.setText(model.getMoves());
            mTvTime.setText(model.getTime());
        }
    }
}
