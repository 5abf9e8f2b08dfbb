/*
 * Sets its background from a drawable given in XML, picked for the density returned by
 * ScreenAdaptive.getDensity, and falls back to the normal lookup if that resource is not found.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.util.screen.ScreenAdaptive;
import com.talsaren.calvenex.solitaire.R;

/**
 * sets the correct density-specific resource for background drawable
 */
public class DensityDrawableView extends View {

    private static final int DESIGN_SIZE = 360;
    private static final int DESIGN_SIZE_4_3 = 480;

    public DensityDrawableView(Context context) {
        this(context, null);
    }

    public DensityDrawableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DensityDrawableView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DensityDrawableView);
        // Resource id from styleable index 0, or 0 when the attribute is absent.
        int resId = a.getResourceId(0, 0);

        int density = ScreenAdaptive.getDensity(getContext());
        a.recycle();

        try {
            setBackground(getResources().getDrawableForDensity(resId, density));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // The fallback uses the system's own density choice and is skipped when no resource
            // was given.
            if (resId != 0) setBackground(getResources().getDrawable(resId));
        }
    }
}
