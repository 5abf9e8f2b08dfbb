/*
 * Holds one add-background tile. The constructor is private, so holders are made only through
 * create, which inflates the tile layout without attaching it to the parent.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaren.calvenex.solitaire.R;

public class AddViewHolder extends RecyclerView.ViewHolder {

    private AddViewHolder(View itemView) {
        super(itemView);
    }

    public static AddViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_theme_add, parent, false);
        return new AddViewHolder(view);
    }
}
