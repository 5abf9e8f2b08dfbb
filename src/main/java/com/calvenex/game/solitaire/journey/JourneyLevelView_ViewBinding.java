/*
 * ButterKnife.bind(this) in JourneyLevelView finds this class by its name and passes the view as
 * both target and source, so the lookups search the cell's own inflated children. Each lookup
 * throws when an id is missing or names a view of another type, so the level layout must hold all
 * of them.
 */
package com.calvenex.game.solitaire.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

/**
 * Binds the six views of the level cell. unbind() clears them and may run only once.
 */
public class JourneyLevelView_ViewBinding implements Unbinder {
    private JourneyLevelView target;

    @UiThread
    public JourneyLevelView_ViewBinding(JourneyLevelView target, View source) {
        this.target = target;

        // Binding order does not matter here; every field is set before the constructor returns to
        // bind.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mIvLevelCompleted = Utils.findRequiredViewAsType(source, R.id.iv_level_completed, "field 'mIvLevelCompleted'", ImageView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mIvChestLocked = Utils.findRequiredViewAsType(source, R.id.iv_chest_locked, "field 'mIvChestLocked'", ImageView.class);
        target.mIvChestLockedLock = Utils.findRequiredViewAsType(source, R.id.iv_chest_locked_lock, "field 'mIvChestLockedLock'", ImageView.class);
        target.mIvChest = Utils.findRequiredViewAsType(source, R.id.iv_chest, "field 'mIvChest'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JourneyLevelView target = this.target;
        // Reading target and then nulling it makes a second unbind fail here instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBg = null;
        target.mIvLevelCompleted = null;
        target.mTvLevel = null;
        target.mIvChestLocked = null;
        target.mIvChestLockedLock = null;
        target.mIvChest = null;
    }
}
