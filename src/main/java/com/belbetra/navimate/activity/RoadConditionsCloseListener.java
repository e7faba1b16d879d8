/*
 * Click listener that closes RoadConditionsActivity when its view is tapped.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RoadConditionsCloseListener implements View.OnClickListener {
	final RoadConditionsActivity activity;

	RoadConditionsCloseListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
