/*
 * Hides the soft keyboard on any touch of its view. Returning false lets the touch go on to the
 * view's normal handling.
 */
package com.belbetra.navimate.activity;

import android.view.MotionEvent;
import android.view.View;

class RCSearchTouchListener implements View.OnTouchListener {
	final RCSearchActivity activity;

	RCSearchTouchListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.searchInput.getWindowToken(), 0);
		return false;
	}
}
