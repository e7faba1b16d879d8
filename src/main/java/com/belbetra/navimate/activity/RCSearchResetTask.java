/*
 * Runnable that calls the activity's loadHistory with an empty string.
 */
package com.belbetra.navimate.activity;

class RCSearchResetTask implements Runnable {
	final RCSearchActivity activity;

	RCSearchResetTask(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadHistory("");
	}
}
