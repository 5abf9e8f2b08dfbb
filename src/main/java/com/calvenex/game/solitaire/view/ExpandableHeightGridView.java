/*
 * GridView that, while expanded (the default), measures tall enough for every row and writes that
 * height into its layout params, so it can sit inside a scrolling parent without scrolling itself.
 * setExpanded(false) restores normal GridView measuring.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    boolean expanded = true;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The very large AT_MOST bound lets the grid measure all its rows instead of being clipped
        // to the space offered.
        if (isExpanded()) {

            // force the GridView to recompute its height
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0x00FFFFFF, MeasureSpec.AT_MOST));

            // set the height
            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the full content height so later layout passes keep it; this needs the view
            // to already have layout params from its parent.
            params.height = getMeasuredHeight();

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
