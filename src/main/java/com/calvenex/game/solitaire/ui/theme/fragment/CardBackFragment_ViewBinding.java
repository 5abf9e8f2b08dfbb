/*
 * Butter Knife binding for CardBackFragment: the constructor looks up the required RecyclerView by
 * id in the given root view and reads the grid span count from resources, and unbind drops the
 * fragment reference and the view.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;

public class CardBackFragment_ViewBinding implements Unbinder {

    private CardBackFragment target;

    @UiThread
    public CardBackFragment_ViewBinding(CardBackFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the layout lacks rvContent or it is not a
        // RecyclerView.
        target.rvCardBack = Utils
                .findRequiredViewAsType(source, R.id.rvContent, "field 'rvCardBack'",
                        RecyclerView.class);
        Resources res = source.getContext().getResources();

        target.spanCount = res.getInteger(R.integer.theme_list_span_count);
    }

    @CallSuper
    @Override
    public void unbind() {
        CardBackFragment target = this.target;
        // A second unbind throws; spanCount is a primitive and stays as it was.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCardBack = null;
    }

}
