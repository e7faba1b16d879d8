/*
 * Closes the search screen on click. The transition set after finish makes the screen leave with
 * the platform's slide-in-left and slide-out-right animations.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RCSearchCloseListener implements View.OnClickListener {
	final RCSearchActivity activity;

	RCSearchCloseListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
