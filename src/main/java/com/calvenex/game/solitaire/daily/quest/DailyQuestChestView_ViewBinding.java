/*
 * Connects DailyQuestChestView's five view fields to its inflated children by id and clears them
 * again on unbind. The constructor fills every field from source; unbind empties them and the
 * stored target, so a second unbind throws.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.Utils;

public class DailyQuestChestView_ViewBinding implements Unbinder {
    private DailyQuestChestView target;

    @UiThread
    public DailyQuestChestView_ViewBinding(DailyQuestChestView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from source or the view has
        // the wrong type, so after construction none of the five fields is null.
        target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
        target.mIvChestClosed = Utils.findRequiredViewAsType(source, R.id.iv_chest_closed, "field 'mIvChestClosed'", ImageView.class);
        target.mIvChestOpened = Utils.findRequiredViewAsType(source, R.id.iv_chest_opened, "field 'mIvChestOpened'", ImageView.class);
        target.mFlPopup = Utils.findRequiredViewAsType(source, R.id.fl_popup, "field 'mFlPopup'", FrameLayout.class);
        target.mTvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'mTvCoinCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyQuestChestView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so the null check above rejects any later call.
        this.target = null;

        target.mIvLight = null;
        target.mIvChestClosed = null;
        target.mIvChestOpened = null;
        target.mFlPopup = null;
        target.mTvCoinCount = null;
    }
}
