/*
 * A horizontal row of dot views, one inflated item per page. The dot at currentIndex is marked
 * selected and all others unselected. Tapping a dot reports its child index to the listener.
 * setItemCount and setCurrentIndex may be called in either order, because each reapplies the
 * selection to the current children.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class IndicatorView extends LinearLayout {
	private int currentIndex;
	@Nullable private OnIndicatorClickListener listener;

	public IndicatorView(Context context) {
		super(context);
		init();
	}

	public IndicatorView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Inflates without attaching, then adds the dot at the end of the row. Each dot gets the
	 * shared click handler.
	 */
	private void addIndicator() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View indicator = inflater.inflate(R.layout.item_rule_indicator, this, false);
		indicator.setOnClickListener(this::onIndicatorClick);
		addView(indicator);
	}

	private void init() {
		setOrientation(HORIZONTAL);
	}

	private void onIndicatorClick(View indicator) {
		// The index is the dot's current child position, so it stays right after trailing dots are
		// removed.
		int index = indexOfChild(indicator);
		if (listener != null) {
			listener.onClick(index);
		}
	}

	private void updateIndicator() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View indicator = getChildAt(i);
			// If currentIndex is outside the child range, no dot is selected.
			indicator.setSelected(i == currentIndex);
		}
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		updateIndicator();
	}

	/**
	 * Adds or removes only the difference, always at the end of the row. With 4 dots and a count
	 * of 6, two are added. With 6 dots and a count of 3, the last three are removed.
	 */
	public void setItemCount(int itemCount) {
		int childCount = getChildCount();
		if (childCount == itemCount) {
			return;
		}

		int diff = itemCount - childCount;
		int diffCount = Math.abs(diff);
		if (diff > 0) {
			for (int i = 0; i < diffCount; i++) {
				addIndicator();
			}
		} else {
			for (int i = 0; i < diffCount; i++) {
				removeViewAt(getChildCount() - 1);
			}
		}

		// New dots start unselected, so the selection is applied again.
		updateIndicator();
	}

	public void setOnIndicatorClickListener(@Nullable OnIndicatorClickListener listener) {
		this.listener = listener;
	}

	public interface OnIndicatorClickListener {
		void onClick(int index);
	}
}
