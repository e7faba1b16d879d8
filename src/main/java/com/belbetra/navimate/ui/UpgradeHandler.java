/*
 * Turns DownloadThread's progress messages into a ProgressDialog on the handler's thread: what 0
 * creates and shows a horizontal dialog that cannot be cancelled, sized in kilobytes, and what 1
 * updates its progress. A 0 message has to arrive before any 1, because case 1 uses the dialog
 * that case 0 creates.
 */
package com.belbetra.navimate.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.R;

class UpgradeHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				UpgradeManager.progressDialog = new ProgressDialog(UpgradeManager.context);
				UpgradeManager.progressDialog.setTitle(R.string.upgrading);
				UpgradeManager.progressDialog.setMessage("请稍候...");
				UpgradeManager.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				UpgradeManager.progressDialog.setIndeterminate(false);

				UpgradeManager.progressDialog.setCancelable(false);
				// The cast applies before the division; example: totalBytes 5000000 gives a max of
				// 4882 kilobytes.
				UpgradeManager.progressDialog.setMax((int) UpgradeManager.totalBytes / 1024);
				UpgradeManager.progressDialog.show();
				UpgradeManager.progressDialog.setProgress(UpgradeManager.downloadedBytes / 1024);
				break;
			case 1:
				UpgradeManager.progressDialog.setProgress(UpgradeManager.downloadedBytes / 1024);
				break;
			}
		}

		super.handleMessage(msg);
	}
};
