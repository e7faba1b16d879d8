/*
 * Posted to the main thread to hand a finished search to the activity's onSearchResult.
 */
package com.belbetra.navimate.activity;

class RCSearchPollPostTask implements Runnable {
	final RCSearchPollTask timerTask;

	RCSearchPollPostTask(RCSearchPollTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		this.timerTask.task.activity.onSearchResult();
	}
}
