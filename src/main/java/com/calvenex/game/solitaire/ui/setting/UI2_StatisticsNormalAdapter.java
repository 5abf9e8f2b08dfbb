/*
 * Shows one label-and-value row per NormalRecord in a RecyclerView; the statistics dialog uses one
 * instance for draw-1 records and another for draw-3 records. Each row's layout is inflated once,
 * and its ViewHolder refills it whenever RecyclerView binds it to a new position.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsaren.calvenex.solitaire.R;

import java.util.List;

import stats.ResultStats.NormalRecord;

public class UI2_StatisticsNormalAdapter extends RecyclerView.Adapter<UI2_StatisticsNormalAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; a null list makes getItemCount throw.
     */
    private List<NormalRecord> items;

    public UI2_StatisticsNormalAdapter(List<NormalRecord> items) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_statistics_normal, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_label)
        TextView mTvLabel;
        @BindView(R.id.tv_value)
        TextView mTvValue;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both fields are overwritten on every bind, so a recycled row shows nothing from its
         * earlier record.
         */
        void bind(NormalRecord model) {
            mTvLabel.setText(model.getLabel());
            mTvValue.setText(model.getValue());
        }
    }
}
