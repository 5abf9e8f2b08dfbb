/*
 * Gives each item of a RecyclerView grid offsets so that gaps come out even. An item's column is
 * its adapter position mod spanCount, and that sets its left and right share of spacing. Whether
 * the item is in the first row (position below spanCount) sets its top offset.
 */
package base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: spacing between columns, rowSpacing between rows, and with includeEdge the
 * same gaps around the outside.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int rowSpacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingDecoration(int spanCount, int spacing, int rowSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Worked example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right
            // offsets of 30/10, 20/20 and 10/30. Each inner gap is 10+20=30, the same width as
            // each outer edge.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = rowSpacing;
            outRect.bottom = rowSpacing;
        } else {
            // Without edges the same example gives 0/20, 10/10 and 20/0, so the inner gaps are
            // still 30 and the outer sides are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Rows after the first get rowSpacing on top only. Without edges the grid therefore
            // has no gap above or below.
            if (position >= spanCount) outRect.top = rowSpacing;
        }
    }
}
