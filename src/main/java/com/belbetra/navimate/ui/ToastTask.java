/*
 * Runnable that shows a long toast with the download-failed string, using UpgradeManager.context
 * as its Context.
 */
package com.belbetra.navimate.ui;

import android.widget.Toast;

import com.belbetra.navimate.R;

class ToastTask implements Runnable {
	final DownloadThread owner;

	ToastTask(DownloadThread downloadThread) {
		owner = downloadThread;
	}

	@Override
	public void run() {
		Toast.makeText(UpgradeManager.context, R.string.alert_download_failed, Toast.LENGTH_LONG).show();

	}
}
