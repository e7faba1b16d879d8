/*
 * Runnable that cancels UpgradeManager's progress dialog, then calls UpgradeManager.installApk.
 */
package com.belbetra.navimate.ui;

class StopTask implements Runnable {

	@Override
	public void run() {
		UpgradeManager.progressDialog.cancel();
		UpgradeManager.installApk();

	}
}
