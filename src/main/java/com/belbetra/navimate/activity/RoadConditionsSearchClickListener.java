/*
 * Opens the road-conditions search screen on click, using the platform slide-in-left and
 * slide-out-right animations.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.view.View;

class RoadConditionsSearchClickListener implements View.OnClickListener {
	final RoadConditionsActivity activity;

	RoadConditionsSearchClickListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, RCSearchActivity.class);
		activity.startActivity(intent);
		// Must follow startActivity to apply to that transition.
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
