/*
 * A compact victory-screen row that shows a labelled Score, Moves or Time value, chosen by an XML
 * attribute. A record badge appears only when a best category applies. The constructor inflates
 * the layout, binds views through ButterKnife, reads the type and writes the label. bindResult
 * then sets the value and shows or hides the badge.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;

import com.calvenex.game.solitaire.util.TimeFormatUtil;

import stats.ResultStats;

import styleable.JourneyLevelStyleable;

public class UI2_VictoryResultItemView2 extends FrameLayout {

    /**
     * Ordinals must match the integer values of the layout attribute read in the constructor.
     */
    public enum ResultType {
        Score,
        Moves,
        Time
    }

    @BindView(R.id.tv_label) TextView mTvLabel;

    @BindView(R.id.tv_value) TextView mTvValue;

    @BindView(R.id.fl_break_record) FrameLayout mFlBreakRecord;

    @BindView(R.id.iv_crown) ImageView mIvCrown;

    @BindView(R.id.tv_best_label) GradientOutlineTextView mTvBestLabel;

    private ResultType resultType;

    public UI2_VictoryResultItemView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UI2_VictoryResultItemView2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ui2_victory_result_item_view2, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, JourneyLevelStyleable.ITEM_VIEW2_ATTRS);
            // The first attribute of ITEM_VIEW2_ATTRS picks the type by ordinal, where 0 is Score,
            // 1 is Moves and 2 is Time. Out-of-range values throw ArrayIndexOutOfBoundsException.
            resultType = ResultType.values()[typedArray.getInt(0, 0)];
            typedArray.recycle();
        }

        updateLabel();
    }

    private void updateLabel() {
        switch (resultType) {
            case Score:
                // The localized caption has a colon appended in code, so the string resource
                // itself holds no colon.
                mTvLabel.setText(getContext().getString(R.string.Score) + ":");
                break;
            case Moves:
                mTvLabel.setText(getContext().getString(R.string.Move) + ":");
                break;
            case Time:
                mTvLabel.setText(getContext().getString(R.string.Time) + ":");
                break;
        }
    }

    /**
     * For Time, the value is shown as minutes and seconds from TimeFormatUtil, joined with a
     * colon. Other types show the plain integer.
     */
    public void bindResult(int value, ResultStats.BestCategory bestCategory) {
        if (resultType == ResultType.Time) {
            String timeText = String.format("%s:%s", TimeFormatUtil.formatMinute(value), TimeFormatUtil.formatSecond(value));
            mTvValue.setText(timeText);
        } else {
            mTvValue.setText(String.valueOf(value));
        }

        // The whole badge, holding the crown and its caption, is shown only for a real best
        // category. None hides it.
        if (bestCategory == ResultStats.BestCategory.None) {
            mFlBreakRecord.setVisibility(View.GONE);
        } else {
            mFlBreakRecord.setVisibility(View.VISIBLE);
        }

        // Sets a crown drawable and a localized caption for each category. None matches no case,
        // so the badge keeps its old content while hidden.
        switch (bestCategory) {
            case Daily:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_daily);
                mTvBestLabel.setText(R.string.win_dialog_daily_best);
                break;

            case Weekly:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_weekly);
                mTvBestLabel.setText(R.string.win_dialog_weekly_best);
                break;

            case Monthly:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_monthly);
                mTvBestLabel.setText(R.string.win_dialog_monthly_best);
                break;

            case Yearly:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_yearly);
                mTvBestLabel.setText(R.string.win_dialog_yearly_best);
                break;

            case AllTime:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_all_time);
                mTvBestLabel.setText(R.string.win_dialog_all_time_best);
                break;
        }
    }
}
