/*
 * Inflates one grid cell and looks up its five child views once, so the adapter can fill them
 * through the package-visible fields without searching the layout again.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaren.calvenex.solitaire.R;

/**
 * One theme set of the grid: its picture, name, price, lock and selection marks.
 */
public class ThemeSetItemHolder extends RecyclerView.ViewHolder {

    final ImageView image;
    final ImageView selectedIcon;
    final ImageView lockIcon;
    final TextView nameText;
    final TextView priceText;

    /**
     * The constructor is private, so holders are only made through create.
     */
    private ThemeSetItemHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.ivContent);
        selectedIcon = itemView.findViewById(R.id.ivSelected);
        lockIcon = itemView.findViewById(R.id.ivLock);
        nameText = itemView.findViewById(R.id.tvName);
        priceText = itemView.findViewById(R.id.tvPrice);
    }

    public static ThemeSetItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView attach the cell itself; parent only
        // supplies the layout params.
        return new ThemeSetItemHolder(inflater.inflate(R.layout.ui2_item_theme_set, parent, false));
    }
}
