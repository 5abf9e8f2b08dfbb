/*
 * Turns a horizontal swipe on a SimpleSwitchView into a state change. The down position is stored
 * on the view; on release, a swipe right longer than half the measured width deselects it and a
 * swipe left of that length selects it, notifying the listener only when the state changes.
 */
package com.valrevik.common.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
	final SimpleSwitchView switchView;

	SwitchTouchListener(SimpleSwitchView simpleSwitchView) {
		switchView = simpleSwitchView;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
	
		// 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
		int actionMasked = motionevent.getActionMasked();
		Log.i("Applock_test", actionMasked + "");
		if (actionMasked == 0)
			switchView.downX = (int) motionevent.getX();
		if (actionMasked == 1) {
			int deltaX = (int) (motionevent.getX() - switchView.downX);
			// With a width of 200 the threshold is 100: moving from 40 to 150 gives a delta of
			// 110, which deselects a selected switch.
			if (deltaX > switchView.getMeasuredWidth() / 2
					&& switchView.isSelected()) {
				switchView.setSelected(false);

				if (switchView.listener != null)
					switchView.listener.onChangeStatus(false);
			} else if (deltaX < -switchView.getMeasuredWidth()
					/ 2 && !switchView.isSelected()) {
				switchView.setSelected(true);

				if (switchView.listener != null)
					switchView.listener.onChangeStatus(true);
			}
		}
		// Consuming every event keeps the down event so that the matching up event is delivered.
		return true;
	}
}
