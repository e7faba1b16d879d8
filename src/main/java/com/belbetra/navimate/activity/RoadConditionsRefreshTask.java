package com.belbetra.navimate.activity;

import java.util.TimerTask;

/**
 * Each tick asks the page, through the main thread, to reload road data. Once roadLoaded is set,
 * it cancels and clears its own timer instead.
 */
class RoadConditionsRefreshTask extends TimerTask {
	final RoadConditionsActivity activity;

	RoadConditionsRefreshTask(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.roadLoaded) {
			if (this.activity.refreshTimer != null) {
				this.activity.refreshTimer.cancel();
				this.activity.refreshTimer = null;
			}
		} else {
			this.activity.locationHandler.obtainMessage(5,
					"javascript:LoadRoadMess();").sendToTarget();
		}
	}
}
