package com.belbetra.navimate.activity;

import android.os.Handler;

import com.belbetra.navimate.network.ApController;
import com.belbetra.navimate.network.ConfigPacket;

/**
 * Sends the place to the car device with the chosen route code; -1 when there is no link, 0 once
 * the send has started.
 */
class ScanKCodeLocSendThread extends Thread {
	final ScanKCodeLocActivity activity;
	private final Handler handler;
	private final int routeType;

	ScanKCodeLocSendThread(ScanKCodeLocActivity activity, Handler handler, int routeType) {
		this.activity = activity;
		this.handler = handler;
		this.routeType = routeType;
	}

	@Override
	public void run() {
		ConfigPacket packet = new ConfigPacket();
		packet.name = activity.poiName;
		packet.extra = activity.getPoiKey();
		packet.password = activity.poiAddress;
		packet.code = routeType;
		if (!ApController.isConnected()) {
			handler.sendEmptyMessage(-1);
		} else {
			ApController.startSending(packet);
			handler.sendEmptyMessage(0);
		}
	}
}
