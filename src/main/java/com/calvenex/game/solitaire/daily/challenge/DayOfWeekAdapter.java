/*
 * Fills a RecyclerView with one cell per weekday, starting on Sunday, each showing the day's short
 * name in the device locale. onCreateViewHolder inflates a cell and keeps its TextView, and
 * onBindViewHolder turns the position into a DayOfWeek and writes its name.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaren.calvenex.solitaire.R;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Locale;

public class DayOfWeekAdapter extends RecyclerView.Adapter<DayOfWeekAdapter.WeekdayViewHolder> {

    @Override
    public void onBindViewHolder(WeekdayViewHolder holder, int position) {
        // Position 0 is Sunday.
        DayOfWeek dayOfWeek = DayOfWeek.of((position + 6) % 7 + 1);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE", Locale.getDefault());
        holder.label.setText(formatter.format(dayOfWeek));

    }

    @Override
    public WeekdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the view to the RecyclerView.
        View view = inflater.inflate(R.layout.item_daily_challenge_week, parent, false);
        return new WeekdayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Seven cells, so positions run 0 to 6.
        return DayOfWeek.values().length;
    }

    public static class WeekdayViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        WeekdayViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv);
        }
    }

}
