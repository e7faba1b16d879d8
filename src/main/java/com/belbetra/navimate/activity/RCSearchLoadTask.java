/*
 * Starts a point search off the main thread. It clears the shared static result, searches for the
 * activity's keyword, resets pendingCount, then polls with a timer every second after a one-second
 * delay.
 */
package com.belbetra.navimate.activity;

import android.os.AsyncTask;

import java.util.Timer;

class RCSearchLoadTask extends AsyncTask<Object, Object, Object> {
	final RCSearchActivity activity;

	RCSearchLoadTask(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		RCSearchActivity.searchResult = "";
		RoadConditionsActivity.searchPoi(activity.keyword);
		activity.pendingCount = 0;
		this.activity.timer = new Timer();
		this.activity.timer.schedule(new RCSearchPollTask(this), 1000L, 1000L);
		return null;
	}
}
