/*
 * One row of the victory result screen, showing a Score, Moves or Time figure chosen by an XML
 * attribute, with a best figure beside it. The constructor inflates the row, binds its views
 * through ButterKnife, reads the type and sets the label. Callers then use bindValues to show the
 * value next to the best figure, or bindResult to show the value with a crown and a best-category
 * caption.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvenex.game.solitaire.view.GradientOutlineTextView;
import com.talsaren.calvenex.solitaire.R;

import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.TimeFormatUtil;

import stats.ResultStats;

import styleable.JourneyLevelStyleable;

public class UI2_VictoryResultItemView extends LinearLayout {

    /**
     * The ordinal of each constant is the integer read from the layout attribute, so the order
     * here must match the attribute's values.
     */
    public enum ResultType {
        Score,
        Moves,
        Time
    }

    @BindView(R.id.tv_label) GradientOutlineTextView mTvLabel;

    @BindView(R.id.tv_value) GradientOutlineTextView mTvValue;

    @BindView(R.id.tv_best_label) GradientOutlineTextView mTvBestLabel;

    @BindView(R.id.tv_best_value) GradientOutlineTextView mTvBestValue;

    @BindView(R.id.iv_crown) ImageView mIvCrown;

    private ResultType resultType;

    public UI2_VictoryResultItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UI2_VictoryResultItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ui2_victory_result_item_view, this, true);
        // Fills the @BindView fields through the matching _ViewBinding class. This must happen
        // before updateLabel touches mTvLabel.
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, JourneyLevelStyleable.ITEM_VIEW_ATTRS);
            // The first attribute of ITEM_VIEW_ATTRS is used as an ordinal: 0 gives Score, 1 gives
            // Moves and 2 gives Time. Any other integer throws ArrayIndexOutOfBoundsException.
            resultType = ResultType.values()[typedArray.getInt(0, 0)];
            typedArray.recycle();
        }

        updateLabel();
    }

    /**
     * Picks the caption string resource for the row type.
     */
    private void updateLabel() {
        switch (resultType) {
            case Score:
                mTvLabel.setText(R.string.score_label);
                break;
            case Moves:
                mTvLabel.setText(R.string.move_label);
                break;
            case Time:
                mTvLabel.setText(R.string.time_label);
                break;
        }
    }

    /**
     * For Time, both numbers are split into minute and second parts by TimeFormatUtil and joined
     * with a colon. Other types print the raw integers.
     */
    public void bindValues(int value, int best) {
        if (resultType == ResultType.Time) {
            String timeText = String.format("%s:%s", TimeFormatUtil.formatMinute(value), TimeFormatUtil.formatSecond(value));
            mTvValue.setText(timeText);

            String bestTimeText = String.format("%s:%s", TimeFormatUtil.formatMinute(best), TimeFormatUtil.formatSecond(best));
            mTvBestValue.setText(bestTimeText);
        } else {
            mTvValue.setText(String.valueOf(value));
            mTvBestValue.setText(String.valueOf(best));
        }
    }

    /**
     * Shows the value like bindValues does, but turns the best area into a record badge. The crown
     * is shown, the best label is hidden, and mTvBestValue is reused for the category caption.
     */
    public void bindResult(int value, ResultStats.BestCategory bestCategory) {
        if (resultType == ResultType.Time) {
            String timeText = String.format("%s:%s", TimeFormatUtil.formatMinute(value), TimeFormatUtil.formatSecond(value));
            mTvValue.setText(timeText);
        } else {
            mTvValue.setText(String.valueOf(value));
        }

        mIvCrown.setVisibility(View.VISIBLE);
        mTvBestLabel.setVisibility(View.GONE);
        // The value named strokeSize is used as the minimum autosize size. In both calls the final
        // 2 is the step size, and the unit 0 is TypedValue.COMPLEX_UNIT_PX, so all sizes are in
        // pixels.
        int strokeSize = DimensionUtils.spToPix(getContext(), R.dimen.dp_2);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvValue, strokeSize, DimensionUtils.spToPix(getContext(), R.dimen.dp_23), 2, 0);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvBestValue, strokeSize, DimensionUtils.spToPix(getContext(), R.dimen.dp_23), 2, 0);

        // Each category sets a matching crown drawable and an English caption. Categories not
        // listed here leave the crown image and the caption as they were.
        switch (bestCategory) {
            case Daily:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_daily);
                mTvBestValue.setText("Daily Best");
                break;

            case Weekly:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_weekly);
                mTvBestValue.setText("Weekly Best");
                break;

            case Monthly:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_monthly);
                mTvBestValue.setText("Monthly Best");
                break;

            case Yearly:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_yearly);
                mTvBestValue.setText("Yearly Best");
                break;

            case AllTime:
                mIvCrown.setImageResource(R.drawable.ui2_ic_statistics_best_all_time);
                mTvBestValue.setText("All Time Best");
                break;
        }
    }
}
