/*
 * Image view that always measures as a square sized from the screen's shorter edge, regardless of
 * what the parent offers. The square is one fifteenth of that edge on devices GameUtility.ispad
 * reports as pads and one tenth elsewhere.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.calvenex.game.solitaire.util.GameUtility;

public class IconImageView extends AppCompatImageView {

    private int screenMinEdge;

    public IconImageView(Context context) {
        super(context);

        initialize();
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Read once per view; taking the shorter side gives the same size in portrait and
        // landscape, so 1080 x 1920 gives 1080 either way.
        screenMinEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int edge;
        // With a 1080 px short edge, this gives 72 px on a pad and 108 px otherwise.
        if (GameUtility.ispad(getContext())) {
            edge = screenMinEdge / 15;
        } else {
            edge = screenMinEdge / 10;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY);
        // The parent's constraints are dropped, so the icon can be larger than the space offered.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
