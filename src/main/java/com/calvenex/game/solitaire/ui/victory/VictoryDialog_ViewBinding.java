/*
 * Connects VictoryDialog's annotated fields and click method to views in its layout. The
 * constructor looks up each required view and assigns it to the dialog's field. For the content
 * area and the two buttons it also keeps the view and attaches a listener that calls clickHandler.
 * unbind reverses this by clearing the dialog's fields and the three listeners before the base
 * class unbinds.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

public class VictoryDialog_ViewBinding extends BaseDialog_ViewBinding {
    private VictoryDialog target;
    private View flContentView;
    private View vgDoneView;
    private View vgVideoView;

    @UiThread
    public VictoryDialog_ViewBinding(VictoryDialog target) {
        // With no view given, the dialog window's decor view is the root searched for every ID.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VictoryDialog_ViewBinding(VictoryDialog target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the ID is absent or the view has the wrong type, and the
        // message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
        // The raw view is kept in flContentView so unbind can remove its listener.
        target.flContent = Utils.castView(flContentView = Utils.findRequiredView(source, R.id.flContent, "field 'flContent' and method 'clickHandler'"), R.id.flContent, "field 'flContent'", FrameLayout.class);
        // DebouncingOnClickListener shares one flag across all such listeners, so after a click,
        // further clicks on any of these three views are dropped until the main thread's next
        // pass.
        flContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
        target.vgDone = Utils.castView(vgDoneView = Utils.findRequiredView(source, R.id.vgDone, "field 'vgDone' and method 'clickHandler'"), R.id.vgDone, "field 'vgDone'", ViewGroup.class);
        vgDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
        target.vLightDone = Utils.findRequiredView(source, R.id.vLightDone, "field 'vLightDone'");
        target.vgVideo = Utils.castView(vgVideoView = Utils.findRequiredView(source, R.id.vgVideo, "field 'vgVideo' and method 'clickHandler'"), R.id.vgVideo, "field 'vgVideo'", ViewGroup.class);
        vgVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
        target.vLightVideo = Utils.findRequiredView(source, R.id.vLightVideo, "field 'vLightVideo'");
    }

    @Override
    public void unbind() {
        VictoryDialog target = this.target;
        // A second unbind throws because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.coinCountView = null;
        target.flContent = null;
        target.vgDone = null;
        target.vLightDone = null;
        target.vgVideo = null;
        target.vLightVideo = null;

        // Removing the listeners stops the views from calling back into a dialog that has been
        // unbound.
        flContentView.setOnClickListener(null);
        flContentView = null;
        vgDoneView.setOnClickListener(null);
        vgDoneView = null;
        vgVideoView.setOnClickListener(null);
        vgVideoView = null;

        // The base bindings are cleared last, after this class's own.
        super.unbind();
    }
}
