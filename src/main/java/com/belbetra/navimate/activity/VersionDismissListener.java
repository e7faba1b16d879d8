/*
 * Dismiss handler that stops VersionActivity's update thread whenever its dialog closes, by any
 * means.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class VersionDismissListener implements DialogInterface.OnDismissListener {

	final VersionActivity activity;
	VersionDismissListener(VersionActivity activity) {
		this.activity = activity;
	}
	
	public void onDismiss(DialogInterface dialog) {
		activity.cancelUpdateThread();
	}
}
