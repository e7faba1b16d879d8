/*
 * Timer tick that checks the shared search result. Once the result is set, it stops the timer and
 * hands off to the main thread.
 */
package com.belbetra.navimate.activity;

import java.util.TimerTask;

class RCSearchPollTask extends TimerTask {
	final RCSearchLoadTask task;

	RCSearchPollTask(RCSearchLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if ((RCSearchActivity.searchResult != "")
				&& (RCSearchActivity.searchResult != null)) {
			if (task.activity.timer != null)
				task.activity.timer.cancel();
			task.activity.mainHandler.post(new RCSearchPollPostTask(this));
			return;
		}
		// Ten empty ticks raise pendingCount to 10. The next tick sets "0", and the tick after
		// that delivers it.
		if (task.activity.pendingCount == 10){
			RCSearchActivity.searchResult = "0";
		}else {
			task.activity.pendingCount++;
		}
	}
}
