/*
 * Background thread that packs the PoiDetailInfoActivity's POI into a ConfigPacket and sends it
 * through ApController. It reports to the given handler with -1 when no wireless link is up and
 * with 0 once sending has started.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;

import com.belbetra.navimate.network.ApController;
import com.belbetra.navimate.network.ConfigPacket;

class SendInfoThread extends Thread {

	final PoiDetailInfoActivity activity;
	private Handler handler;
	private int requestType;

	public SendInfoThread(final PoiDetailInfoActivity activity,
			Handler handler, int type) {
		this.activity = activity;
		this.handler = handler;
		requestType = type;
	}

	@Override
	public void run() {
		try {
			// 命令
			ConfigPacket packet = new ConfigPacket();
			packet.name = activity.poiName;

			// extra joins the three K-code parts with no separator.
			StringBuilder builder = new StringBuilder();
			builder.append(activity.poiKey1);
			builder.append(activity.poiKey2);
			builder.append(activity.poiKey3);
			packet.extra = builder.toString();

			packet.password = activity.poiAddress;
			packet.code = requestType;

			// 判断一下是否连接无线热联
			if (!ApController.isConnected()) {
				handler.sendEmptyMessage(-1);
			} else {
				ApController.startSending(packet);
				handler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
			// If an exception occurs, no message is sent to the handler.
			e.printStackTrace();
		}

	}

}
