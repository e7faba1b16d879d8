package com.belbetra.navimate.activity;

import android.preference.PreferenceManager;

import com.belbetra.navimate.net.HttpUtil;

/**
 * Fetches the map configuration off the main thread in at most two tries. It is kept as the
 * screen's serviceUrl and stored as mapAPIServerUrl, then callbackHandler gets 0; a failure sends 1.
 */
class RoadConditionsConnectThread extends Thread {
	final RoadConditionsActivity activity;

	RoadConditionsConnectThread(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		byte[] response = fetchMapConfig();
		if (response != null) {
			activity.serviceUrl = new String(response);
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString("mapAPIServerUrl", activity.serviceUrl).commit();
			activity.callbackHandler.sendEmptyMessage(0);
		} else {
			activity.callbackHandler.sendEmptyMessage(1);
		}
	}

	/** The map configuration in at most two tries, or null. */
	static byte[] fetchMapConfig() {
		byte[] response = null;
		for (int i = 0; i < 2 && response == null; i++) {
			response = HttpUtil.httpGet("http://conf.mapdata.example/webconfig.php", 6000, 6000);
		}
		return response;
	}
}
