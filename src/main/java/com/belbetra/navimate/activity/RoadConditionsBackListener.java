package com.belbetra.navimate.activity;

import android.view.View;

/**
 * The heartbeat button: the first tap starts the heartbeat and marks the button selected, the
 * next stops it, which puts the plain background back.
 */
class RoadConditionsBackListener implements View.OnClickListener {
	final RoadConditionsActivity activity;
	private boolean beating = false;

	RoadConditionsBackListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		beating = !beating;
		if (beating) {
			activity.startHeartbeat();
		} else {
			activity.stopHeartbeat();
		}
		view.setSelected(beating);
	}
}
