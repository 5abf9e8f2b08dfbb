/*
 * Victory content for a new high score, using the new record layout.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class VictoryNewRecordFragment extends AbstractVictoryContentFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_victory_new_record, container, false);
    }

}
