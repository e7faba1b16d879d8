/*
 * Timer task that ends the logo screen when its timer fires: it reports RESULT_OK to the caller,
 * then finishes the activity.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

class LogoExitTask extends TimerTask {
	final LogoActivity activity;
	private final Timer timer;

	LogoExitTask(LogoActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		Log.i("LogoActivity", "LogoActivity Finish!");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		// Cancelling the timer stops any further runs, so even a repeating schedule exits only
		// once.
		this.timer.cancel();
	}
}
