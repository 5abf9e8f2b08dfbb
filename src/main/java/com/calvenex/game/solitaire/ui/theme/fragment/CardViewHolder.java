/*
 * Holds the views of one theme-grid cell inflated from item_theme_image: the picture, its frame,
 * the halo, the price label and its container, the "new" tag and the tick mark. Holders are built
 * only through create. The fields are package-private so code in the same package can set them
 * directly.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.talsaren.calvenex.solitaire.R;

public class CardViewHolder extends RecyclerView.ViewHolder {

    final ImageView ivContent;
    final ImageView ivFrame;
    final HaloView haloView;

    final TextView tvPrice;
    final ConstraintLayout clPrice;
    final ImageView ivNewTag;

    final TickView tickView;

    /**
     * Private, so every holder comes from the inflated layout. findViewById returns null for any
     * id the layout lacks.
     */
    private CardViewHolder(@NonNull View itemView) {
        super(itemView);

        ivContent = itemView.findViewById(R.id.ivContent);
        ivFrame = itemView.findViewById(R.id.ivFrame);
        haloView = itemView.findViewById(R.id.haloView);

        tvPrice = itemView.findViewById(R.id.tvPrice);
        clPrice = itemView.findViewById(R.id.clPrice);

        ivNewTag = itemView.findViewById(R.id.ivNewTag);

        tickView = itemView.findViewById(R.id.tickView);
    }

    public static CardViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView must add item views itself. The parent only
        // supplies layout params here.
        View itemView = inflater.inflate(R.layout.item_theme_image, parent, false);
        return new CardViewHolder(itemView);
    }
}
