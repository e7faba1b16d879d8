/*
 * Shows the download-failed toast with UpgradeManager.context; DownloadThread posts it to
 * UpgradeManager.handler after a ClientProtocolException.
 */
package com.belbetra.navimate.ui;

import android.widget.Toast;

import com.belbetra.navimate.R;

class ProtocolErrorToast implements Runnable {
	final DownloadThread downloadThread;

	ProtocolErrorToast(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void run() {
		Toast.makeText(UpgradeManager.context, R.string.download_failed, 3000).show();
	}
}
