/*
 * Wires the dialog's annotated fields to views found in the source view and routes clicks on
 * vgDone to clickHandler. unbind later clears those fields and the listener, then hands off to the
 * base binding. Each required lookup throws if no view with that id and type exists in source.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

public class ThemeAddCoinDialog_ViewBinding extends BaseDialog_ViewBinding {
    private ThemeAddCoinDialog target;
    private View doneView;

    public ThemeAddCoinDialog_ViewBinding(ThemeAddCoinDialog target, View source) {
        super(target, source);

        this.target = target;

        target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
        target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);

        // The same view serves as both the vgDone field and the click target, so it is looked up
        // once and kept in doneView for unbind.
        View view2 = Utils.findRequiredView(source, R.id.vgDone, "field 'vgDone' and method 'clickHandler'");
        target.vgDone = Utils.castView(view2, R.id.vgDone, "field 'vgDone'", ViewGroup.class);
        doneView = view2;
        // The debouncing listener drops clicks that follow too closely on a previous one, adding
        // to claimReward's own guard.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.clickHandler(view2);
            }
        });
    }

    @Override
    public void unbind() {
        ThemeAddCoinDialog target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.coinCountView = null;
            target.ivCoinIcon = null;
            target.tvReward = null;
            target.vgDone = null;

            // The listener is removed through doneView because target.vgDone has already been
            // nulled.
            doneView.setOnClickListener(null);
            this.doneView = null;

            super.unbind();
        }
    }
}
