/*
 * Builds a RecyclerView holder for a theme image item, looking up its image, frame, halo, price,
 * new-tag and tick views once when created. Callers get instances only through the static factory,
 * which inflates the layout; the fields are then read directly to bind each item.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.talsaren.calvenex.solitaire.R;

public class ThemeImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private and final: set once in the constructor, readable by classes in this package.
     */
    final ImageView newTagImage;
    final ImageView contentImage;
    final ImageView frameImage;
    final HaloView haloView;
    final ConstraintLayout priceLayout;
    final TextView priceText;
    final TickView tickView;

    /**
     * Each lookup returns null if the layout lacks that id.
     */
    private ThemeImageViewHolder(View itemView) {
        super(itemView);
        contentImage = itemView.findViewById(R.id.ivContent);
        frameImage = itemView.findViewById(R.id.ivFrame);
        haloView = itemView.findViewById(R.id.haloView);
        priceText = itemView.findViewById(R.id.tvPrice);
        priceLayout = itemView.findViewById(R.id.clPrice);
        newTagImage = itemView.findViewById(R.id.ivNewTag);
        tickView = itemView.findViewById(R.id.tickView);
    }

    public static ThemeImageViewHolder createImageHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_theme_image, parent, false);
        return new ThemeImageViewHolder(itemView);
    }
}
