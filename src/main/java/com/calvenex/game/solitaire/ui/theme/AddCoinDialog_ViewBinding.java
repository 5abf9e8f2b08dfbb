/*
 * Fills AddCoinDialog's annotated view fields with views found under a root view, and routes
 * clicks on vgDone to its clickHandler. unbind undoes both and then lets the base binding clear
 * its own part.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

public class AddCoinDialog_ViewBinding extends BaseDialog_ViewBinding {
    private AddCoinDialog target;

    private View vgDoneView;

    @UiThread
    public AddCoinDialog_ViewBinding(AddCoinDialog target) {
        // Uses the window's decor view as the search root, so the dialog's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCoinDialog_ViewBinding(final AddCoinDialog target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so a layout
        // without these ids fails at bind time.
        target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
        target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
        // vgDone is fetched once as a plain View; the same reference is cast for the field and
        // kept in vgDoneView so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.vgDone, "field 'vgDone' and method 'clickHandler'");
        target.vgDone = Utils.castView(view, R.id.vgDone, "field 'vgDone'", ViewGroup.class);
        vgDoneView = view;
        // The debouncing listener drops rapid repeat clicks; onReward's enabled check still guards
        // clicks that get through and back presses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddCoinDialog target = this.target;
        // Binding can be cleared only once; a second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coinCountView = null;
        target.tvMessage = null;
        target.tvDone = null;
        target.ivCoinIcon = null;
        target.tvReward = null;
        target.vgDone = null;

        // Removing the listener drops the anonymous class's hold on the dialog.
        vgDoneView.setOnClickListener(null);
        vgDoneView = null;

        super.unbind();
    }
}
