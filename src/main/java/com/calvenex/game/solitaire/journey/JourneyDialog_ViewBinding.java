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

import h.b_2;
import h.c_2;

/**
 * Binds the dialog's views and click handlers from the inflated source. a() clears them and may
 * run only once.
 */
public class JourneyDialog_ViewBinding extends BaseDialog_ViewBinding {
    private JourneyDialog target;

    private View viewClose;

    private View viewBtnLevel;

    @UiThread
    public JourneyDialog_ViewBinding(final JourneyDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // mClRoot comes from the view with id flContainer.
        target.mClRoot = c_2.e(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
        target.mIvBg = c_2.e(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mViewSafeArea = c_2.d(source, R.id.view_safe_area, "field 'mViewSafeArea'");
        target.mFlTitle = c_2.e(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
        target.mRecyclerView = c_2.e(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPbChest = c_2.e(source, R.id.pb_chest, "field 'mPbChest'", ProgressBar.class);
        target.mTvChestProgress = c_2.e(source, R.id.tv_chest_progress, "field 'mTvChestProgress'", TextView.class);
        target.mTvLevel = c_2.e(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        // Both click views route to the same onClick, which switches on the view id.
        view = c_2.d(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });
        view = c_2.d(source, R.id.btn_level, "method 'onClick'");
        viewBtnLevel = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void a() {
        JourneyDialog target = this.target;
        // A second call throws, because the target is nulled on the first call.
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

        // Listeners are removed so the views stop referring to the target.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewBtnLevel.setOnClickListener(null);
        viewBtnLevel = null;

        // Base bindings are cleared last, after this class's own fields.
        super.a();
    }
}
