/*
 * Builds a RecyclerView holder for the add-theme item from a fixed layout; it keeps no view
 * references, so binding has nothing to set.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaren.calvenex.solitaire.R;

public class AddThemeViewHolder extends RecyclerView.ViewHolder {

    private AddThemeViewHolder(View itemView) {
        super(itemView);
    }

    public static AddThemeViewHolder createAddHolder(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here, because RecyclerView adds the view itself.
        View itemView = inflater.inflate(R.layout.item_theme_add, parent, false);
        return new AddThemeViewHolder(itemView);
    }
}
