/*
 * Supplies a victory content panel by inflating the new-record layout; it adds no logic beyond
 * AbstractVictoryContentFragment.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class NewRecordFragment extends AbstractVictoryContentFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_victory_new_record, container, false);
        return view;
    }

}
