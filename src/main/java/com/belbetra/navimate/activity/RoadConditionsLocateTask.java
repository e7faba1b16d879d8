package com.belbetra.navimate.activity;

import java.util.TimerTask;

/**
 * Timer task that starts locating, on the main thread.
 */
class RoadConditionsLocateTask extends TimerTask {
	final RoadConditionsActivity activity;
	
	RoadConditionsLocateTask(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.locationHandler.sendEmptyMessage(6);
	}
}
