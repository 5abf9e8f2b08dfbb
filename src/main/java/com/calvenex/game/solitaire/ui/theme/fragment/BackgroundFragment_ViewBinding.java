/*
 * Connects BackgroundFragment to its layout. The constructor finds the required RecyclerView by
 * id, failing if it is absent, and copies the grid span count from resources. unbind clears the
 * fragment reference and the list field, and a second call throws.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class BackgroundFragment_ViewBinding implements Unbinder {
    private BackgroundFragment target;

    @UiThread
    public BackgroundFragment_ViewBinding(BackgroundFragment target, View source) {
        this.target = target;

        target.rvBackground = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvBackground'", RecyclerView.class);
        target.spanCount = source.getContext().getResources().getInteger(R.integer.theme_list_span_count);
    }

    @Override
    @CallSuper
    public void unbind() {
        BackgroundFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBackground = null;
    }
}
