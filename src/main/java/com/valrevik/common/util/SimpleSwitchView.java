/*
 * Provides an image view that acts as a two-state switch, using the view's selected state as the
 * switch value. Each constructor installs a SwitchTouchListener, which reads downX and listener
 * directly to turn horizontal swipes into state changes and notify the registered callback.
 */
package com.valrevik.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class SimpleSwitchView extends ImageView {

	/**
	 * Package-private so SwitchTouchListener can notify it; may stay null.
	 */
	SimpleSwitchView.OnSimpleSwitchChangeListener listener;

	public interface OnSimpleSwitchChangeListener {
		public abstract void onChangeStatus(boolean selected);
	}

	public SimpleSwitchView(Context context) {
		super(context);
		initTouchListener();
	}

	public SimpleSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTouchListener();
	}

	public SimpleSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	/**
	 * Horizontal touch-down position, written and read by SwitchTouchListener.
	 */
	int downX;

	private void initTouchListener() {
		setOnTouchListener(new SwitchTouchListener(this));
	}

	public void setOnSimpleSwitchChangeListener(SimpleSwitchView.OnSimpleSwitchChangeListener listener) {
		this.listener = listener;
	}
}
