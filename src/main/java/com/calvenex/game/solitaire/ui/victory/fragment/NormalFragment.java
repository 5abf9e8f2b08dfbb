/*
 * Supplies a victory content panel by inflating the normal victory layout; it adds no logic beyond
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

public class NormalFragment extends AbstractVictoryContentFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment framework, which adds the returned view
        // to the container on its own.
        View view = inflater.inflate(R.layout.fragment_victory_normal, container, false);
        return view;
    }

}
