/*
 * Wires JourneyDialog's eight view fields and its two click targets to views found in source,
 * after the base binding does its own part. Each lookup fails with an exception when the id is
 * missing or the view has another type, so the layout must contain every id. Both click views are
 * kept so unbind can detach their listeners.
 */
package com.calvenex.game.solitaire.journey;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the dialog's views and click handlers from the inflated source. unbind() clears them and may
 * run only once.
 */
public class JourneyDialog_ViewBinding extends BaseDialog_ViewBinding {
    private JourneyDialog target;

    /**
     * Kept only for unbind, which needs the view to remove the listener set on it.
     */
    private View viewClose;

    private View viewBtnLevel;

    @UiThread
    public JourneyDialog_ViewBinding(final JourneyDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // This root is the ConstraintLayout that onConfigurationChanged later applies new
        // constraints to.
        target.mClRoot = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mViewSafeArea = Utils.findRequiredView(source, R.id.view_safe_area, "field 'mViewSafeArea'");
        target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPbChest = Utils.findRequiredViewAsType(source, R.id.pb_chest, "field 'mPbChest'", ProgressBar.class);
        target.mTvChestProgress = Utils.findRequiredViewAsType(source, R.id.tv_chest_progress, "field 'mTvChestProgress'", TextView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        // A debounced listener forwards to onClick, so a quick double tap is delivered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_level, "method 'onClick'");
        viewBtnLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        JourneyDialog target = this.target;
        // Reading target and then nulling it makes a second unbind fail here instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClRoot = null;
        target.mIvBg = null;
        target.mViewSafeArea = null;
        target.mFlTitle = null;
        target.mRecyclerView = null;
        target.mPbChest = null;
        target.mTvChestProgress = null;
        target.mTvLevel = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewBtnLevel.setOnClickListener(null);
        viewBtnLevel = null;

        // Base bindings are cleared after this class's own.
        super.unbind();
    }
}
