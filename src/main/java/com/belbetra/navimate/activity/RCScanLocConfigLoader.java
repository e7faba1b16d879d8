/*
 * Background thread that fetches the map server address for RCScanLocActivity, trying at most
 * twice. On success it stores the text in serverUrl and sends 1 to the activity's handler;
 * otherwise it sends 2.
 */
package com.belbetra.navimate.activity;

import android.util.Log;

import com.belbetra.navimate.net.HttpUtil;

class RCScanLocConfigLoader extends Thread {
	final RCScanLocActivity activity;

	RCScanLocConfigLoader(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d("TAG", "Start Load MapApiServerUrl");
		byte[] response = null;
		int i = 0;
		// A non-null response ends the loop early, so a first-try success makes only one request.
		while (i < 2) {
			response = HttpUtil
					.httpGet("http://conf.mapdata.example/webconfig.php",
							6000, 6000);
			if (response != null)
				break;
			i++;
		}
		// After two failures, serverUrl keeps its old value and 2 is sent.
		if (response != null) {
			// The bytes are decoded with the platform default charset.
			this.activity.serverUrl = new String(response);
			this.activity.handler.sendEmptyMessage(1);
		} else {
			this.activity.handler.sendEmptyMessage(2);
		}
		Log.d("TAG", "Load MapApiServerUrl result: "
				+ this.activity.serverUrl);
		super.run();
	}
}
