/*
 * Supplies the weekday header row for a RecyclerView: seven cells showing the locale's short
 * weekday names, ordered Sunday first to line up with the calendar grid's padding.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.DateTimeFormatter;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

    @Override
    public int getItemCount() {
        // Always seven, one per DayOfWeek constant.
        return DayOfWeek.values().length;
    }

    /**
     * Example: position 0 gives (6 % 7) + 1 = 7, Sunday; position 1 gives 1, Monday; position 6
     * gives 6, Saturday.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is Sunday
        DayOfWeek week = DayOfWeek.of((position + 6) % 7 + 1);
        // The EEE pattern yields the abbreviated weekday name in the device's default locale; the
        // formatter is rebuilt on each bind.
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("EEE", Locale.getDefault());
        holder.tv.setText(pattern.format(week));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_challenge_week, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
