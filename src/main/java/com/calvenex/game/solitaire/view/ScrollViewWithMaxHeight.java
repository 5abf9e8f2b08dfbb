/*
 * ScrollView that caps its own height at maxHeight when the parent offers an AT_MOST height, so it
 * grows with its content up to that cap and scrolls beyond it. The cap comes from the first
 * attribute of the MaxHeightScrollView styleable or from setMaxHeight, and -1 means no cap.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talsaren.calvenex.solitaire.R;

public class ScrollViewWithMaxHeight extends ScrollView {

    public static int WITHOUT_MAX_HEIGHT_VALUE = -1;

    private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, where the view keeps no cap.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            maxHeight = ta.getDimensionPixelSize(0, WITHOUT_MAX_HEIGHT_VALUE);
            ta.recycle();
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // Only AT_MOST specs are capped, and EXACTLY and UNSPECIFIED heights pass through
            // unchanged. Example: AT_MOST 900 with a cap of 600 becomes AT_MOST 600, while AT_MOST
            // 400 stays 400.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                int size = MeasureSpec.getSize(heightMeasureSpec);

                boolean isCustomMaxHeight = (maxHeight != WITHOUT_MAX_HEIGHT_VALUE);
                if (isCustomMaxHeight && (size > maxHeight)) {
                    size = maxHeight;
                }

                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            // Placed in finally so the superclass always measures, even if the capping throws.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        // Doesn't request a layout, so the new cap applies on the next measure pass.
        this.maxHeight = maxHeight;
    }
}
