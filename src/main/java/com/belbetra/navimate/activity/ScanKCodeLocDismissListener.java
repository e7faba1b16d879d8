/*
 * Links the sending dialog's dismissal, by the user or by code, to the activity's sendThread
 * field.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

/**
 * Closing the sending dialog interrupts the send thread.
 */
class ScanKCodeLocDismissListener implements DialogInterface.OnDismissListener {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocDismissListener(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A null, unstarted or finished thread is skipped; interrupt only sets the thread's flag.
		if (activity.sendThread != null && activity.sendThread.isAlive()) {
			activity.sendThread.interrupt();
		}
	}
}
