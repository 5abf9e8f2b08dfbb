/*
 * Gives each RecyclerView item except adapter position 0 a leading gap of space pixels: on the
 * left when horizontal, otherwise on top.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap before every item but the first of a linear list, along its RecyclerView orientation.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private final int space;

    public SpacingItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, and neither does a view with no adapter position, since
        // getChildAdapterPosition then returns NO_POSITION (-1).
        int gap = parent.getChildAdapterPosition(view) > 0 ? space : 0;
        // Only left or top is set, so gaps fall between items and never after the last one.
        outRect.set(orientation == RecyclerView.HORIZONTAL ? gap : 0, orientation == RecyclerView.HORIZONTAL ? 0 : gap, 0, 0);
    }
}
