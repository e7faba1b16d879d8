/*
 * Background check for VersionActivity that reports through updateHandler: message 1 when
 * UpgradeConfig.checkUpgrade finds an upgrade, 0 otherwise.
 */
package com.belbetra.navimate.activity;

import com.belbetra.navimate.ui.UpgradeConfig;

class VersionCheckThread extends Thread {

	final VersionActivity activity;
	
	VersionCheckThread(VersionActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		if (UpgradeConfig.checkUpgrade()) {
			activity.updateHandler.sendEmptyMessage(1);
		} else {
			activity.updateHandler.sendEmptyMessage(0);
		}
	}
}
