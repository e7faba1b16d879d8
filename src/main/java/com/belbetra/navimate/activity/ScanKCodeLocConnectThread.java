package com.belbetra.navimate.activity;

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
		byte[] response = RoadConditionsConnectThread.fetchMapConfig();
		if (response != null) {
			activity.serviceUrl = new String(response);
			activity.resultHandler.sendEmptyMessage(1);
		} else {
			activity.resultHandler.sendEmptyMessage(2);
		}
	}
}
