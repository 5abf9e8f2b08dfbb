/*
 * Shows one ranking page as a plain RecyclerView built in code. The page's sort goes in through
 * newInstance's arguments. onCreateView reads it back and observes that sort's ranks from a
 * LeaderboardViewModel scoped to the host activity. Each list it emits replaces RankAdapter's
 * entries, and every row is bound again. RankViewHolder looks up the four row views once, and
 * onBindViewHolder fills them from an entry, picking a per-country flag drawable or a generic one.
 */
package com.calvenex.game.solitaire.daily.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;
import com.talsaren.calvenex.solitaire.R;

import java.util.Collections;
import java.util.List;

import profile.UserProfileStore;
import viewmodel.LeaderboardSort;
import viewmodel.LeaderboardViewModel;

/**
 * One page of the leaderboard: the top players for one sort, from the dialog's view model.
 */
public class LeaderboardRankFragment extends Fragment {

    /**
     * The sort goes into the arguments Bundle and not into a field, because the system restores
     * arguments when it recreates the fragment.
     */
    public static LeaderboardRankFragment newInstance(LeaderboardSort sort) {
        LeaderboardRankFragment fragment = new LeaderboardRankFragment();
        Bundle args = new Bundle();
        args.putSerializable("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        RankAdapter adapter = new RankAdapter();
        list.setAdapter(adapter);
        // The key "sort" must match the one written in newInstance.
        LeaderboardSort sort = (LeaderboardSort) requireArguments().getSerializable("sort");
        // Scoping to requireActivity() lets every page share one view model. Observing with the
        // view lifecycle owner stops updates when the view is destroyed and registers again for
        // each new view.
        ViewModelProviders.of(requireActivity()).get(LeaderboardViewModel.class).ranks(sort)
                .observe(getViewLifecycleOwner(), entries -> adapter.setEntries(entries));
        return list;
    }

    static class RankAdapter extends RecyclerView.Adapter<RankViewHolder> {

        /**
         * Starts empty, so the list has zero rows until the first emission arrives.
         */
        private List<LeaderboardViewModel.Entry> entries = Collections.emptyList();

        void setEntries(List<LeaderboardViewModel.Entry> entries) {
            this.entries = entries;
            // The whole list is replaced at once, so every row is bound again rather than diffed.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_item_leaderboard_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
            LeaderboardViewModel.Entry entry = entries.get(position);
            // String.valueOf is needed because setText with a bare int would treat the number as a
            // string resource id.
            holder.tvRank.setText(String.valueOf(entry.rank));
            holder.tvName.setText(entry.name);
            holder.tvValue.setText(String.valueOf(entry.value));
            // Same flag lookup as the country list: a known code has its own flag.
            if (ArrayUtils.contains(UserProfileStore.COUNTRY_CODES, entry.country)) {
                // The drawable name is the prefix plus the country code, resolved by name in the
                // app package at bind time. Codes not in COUNTRY_CODES use the generic flag
                // instead.
                holder.ivFlag.setImageResource(holder.itemView.getResources().getIdentifier("ui2_flag_leaderboard_" + entry.country, "drawable", holder.itemView.getContext().getPackageName()));
            } else {
                holder.ivFlag.setImageResource(R.drawable.ui2_flag_leaderboard_other);
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {

        final TextView tvRank;
        final ImageView ivFlag;
        final TextView tvName;
        final TextView tvValue;

        RankViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder, so that binding does no lookups.
            tvRank = itemView.findViewById(R.id.tv_item_rank);
            ivFlag = itemView.findViewById(R.id.iv_item_flag);
            tvName = itemView.findViewById(R.id.tv_item_name);
            tvValue = itemView.findViewById(R.id.tv_item_value);
        }
    }
}
