/*
 * Lays out children like a RelativeLayout but caps its own measured height at the pixel size
 * DimensionUtils.dipToPix returns for R.dimen.dp_150, keeping the measured width unchanged.
 */
package com.calvenex.game.solitaire.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.util.DimensionUtils;
import com.talsaren.calvenex.solitaire.R;

public class BannerContainer extends RelativeLayout {
    public BannerContainer(@NonNull Context context) {
        super(context);
    }

    public BannerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredHeight = this.getMeasuredHeight();
        final int dp_150 = DimensionUtils.dipToPix(getContext(), R.dimen.dp_150);
        // Only this view's reported height is clamped; children keep the sizes measured in
        // super.onMeasure. Example: a measured 500 px with a 450 px cap reports 450, while 300 px
        // stays 300.
        setMeasuredDimension(getMeasuredWidth(), Math.min(measuredHeight, dp_150));
    }

}
