/*
 * Connects DailyQuestDialog's fields to its views by id: progress bars and labels for the daily,
 * weekly and monthly tracks, the weekly and monthly chests, arrays of three daily chests and three
 * daily point labels, and the quest list. It also routes taps on the close control to the dialog's
 * clickHandler. The superclass binds its own fields first in the constructor. In unbind it runs
 * last, after this class clears its fields and the click listener.
 */
package com.calvenex.game.solitaire.daily.quest;

import android.view.View;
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

public class DailyQuestDialog_ViewBinding extends BaseDialog_ViewBinding {
    private DailyQuestDialog target;

    /**
     * Kept so unbind can remove the click listener installed on it.
     */
    private View closeView;

    @UiThread
    public DailyQuestDialog_ViewBinding(final DailyQuestDialog target, View source) {
        // Runs the base binding first, so base fields are set before these.
        super(target, source);
        this.target = target;

        target.mClRoot = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
        target.mClDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mClDialog'", ConstraintLayout.class);
        target.mPbDaily = Utils.findRequiredViewAsType(source, R.id.pb_daily, "field 'mPbDaily'", ProgressBar.class);
        target.mTvProgressDaily = Utils.findRequiredViewAsType(source, R.id.tv_progress_daily, "field 'mTvProgressDaily'", TextView.class);
        target.mIvBadgeDaily = Utils.findRequiredViewAsType(source, R.id.iv_badge_daily, "field 'mIvBadgeDaily'", ImageView.class);
        target.mPbWeekly = Utils.findRequiredViewAsType(source, R.id.pb_weekly, "field 'mPbWeekly'", ProgressBar.class);
        target.mTvProgressWeekly = Utils.findRequiredViewAsType(source, R.id.tv_progress_weekly, "field 'mTvProgressWeekly'", TextView.class);
        target.mChestViewWeekly = Utils.findRequiredViewAsType(source, R.id.chest_weekly, "field 'mChestViewWeekly'", DailyQuestChestView.class);
        target.mPbMonthly = Utils.findRequiredViewAsType(source, R.id.pb_monthly, "field 'mPbMonthly'", ProgressBar.class);
        target.mTvProgressMonthly = Utils.findRequiredViewAsType(source, R.id.tv_progress_monthly, "field 'mTvProgressMonthly'", TextView.class);
        target.mChestViewMonthly = Utils.findRequiredViewAsType(source, R.id.chest_monthly, "field 'mChestViewMonthly'", DailyQuestChestView.class);
        target.mRvQuests = Utils.findRequiredViewAsType(source, R.id.rv_quests, "field 'mRvQuests'", RecyclerView.class);
        // Found as a plain View because only its click is used; the description names the method
        // it serves, for the error if the id is missing.
        closeView = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        // The debouncing listener turns a quick burst of taps into one call to clickHandler; v is
        // the close view itself.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });

        // Views are listed in id order, so index 0 holds chest_daily_1 and index 2 holds
        // chest_daily_3; the lookups throw rather than return null, so the filter keeps all three.
        target.mChestViewDailys = Utils.arrayFilteringNull(new DailyQuestChestView[]{
                Utils.findRequiredViewAsType(source, R.id.chest_daily_1, "field 'mChestViewDailys'", DailyQuestChestView.class),
                Utils.findRequiredViewAsType(source, R.id.chest_daily_2, "field 'mChestViewDailys'", DailyQuestChestView.class),
                Utils.findRequiredViewAsType(source, R.id.chest_daily_3, "field 'mChestViewDailys'", DailyQuestChestView.class)
        });
        // Same order as the chest array, so mTvDailyPoints[i] shares index i with
        // mChestViewDailys[i].
        target.mTvDailyPoints = Utils.arrayFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_daily_point_1, "field 'mTvDailyPoints'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_daily_point_2, "field 'mTvDailyPoints'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_daily_point_3, "field 'mTvDailyPoints'", TextView.class)
        });
    }

    @Override
    public void unbind() {
        DailyQuestDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a repeated unbind hits the exception above instead of clearing twice.
        this.target = null;

        target.mClRoot = null;
        target.mClDialog = null;
        target.mPbDaily = null;
        target.mTvProgressDaily = null;
        target.mIvBadgeDaily = null;
        target.mPbWeekly = null;
        target.mTvProgressWeekly = null;
        target.mChestViewWeekly = null;
        target.mPbMonthly = null;
        target.mTvProgressMonthly = null;
        target.mChestViewMonthly = null;
        target.mRvQuests = null;
        target.mChestViewDailys = null;
        target.mTvDailyPoints = null;

        // The listener holds the dialog, so it is removed before the field is dropped;
        // super.unbind comes last to clear the base fields after this class's.
        closeView.setOnClickListener(null);
        closeView = null;

        super.unbind();
    }
}
