/*
 * Binds the fragment's rvContent RecyclerView into its mRecyclerView field at construction and
 * clears that field on unbind.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import binding.ViewFinder;

public class UI2_BackgroundFragment_ViewBinding implements Unbinder {
    private UI2_BackgroundFragment target;

    @UiThread
    public UI2_BackgroundFragment_ViewBinding(UI2_BackgroundFragment target, View source) {
        this.target = target;

        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.rvContent, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UI2_BackgroundFragment target = this.target;
        // A second unbind throws, because the first call sets the target reference to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
