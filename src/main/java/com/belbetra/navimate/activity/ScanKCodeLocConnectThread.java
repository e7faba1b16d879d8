package com.belbetra.navimate.activity;

import com.belbetra.navimate.net.HttpUtil;

/**
 * Fetches the map configuration off the main thread in at most two tries and keeps it as the
 * screen's serviceUrl; resultHandler gets 1, or 2 when it cannot be had.
 */
class ScanKCodeLocConnectThread extends Thread {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocConnectThread(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		byte[] response = null;
		for (int i = 0; i < 2 && response == null; i++) {
			response = HttpUtil.httpGet("http://conf.mapdata.example/webconfig.php", 6000, 6000);
		}
		if (response != null) {
			activity.serviceUrl = new String(response);
			activity.resultHandler.sendEmptyMessage(1);
		} else {
			activity.resultHandler.sendEmptyMessage(2);
		}
	}
}
