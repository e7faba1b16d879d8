package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belbetra.navimate.R;

/**
 * Status codes: 1 sets the GPS working icon, 2 the not-located icon, 3 only logs, 4 stops
 * locating, 5 loads the script in obj into the page and 6 locates. 5 and 6 come from other
 * threads and reach the WebView on the main thread, which it needs.
 */
class RoadConditionsStatusHandler extends Handler {
	final RoadConditionsActivity activity;
	
	RoadConditionsStatusHandler(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.locateImageButton.setBackgroundResource(R.drawable.gps_working);
			Log.i("RoadConditionsActivity", "GPS_STATUS");
			break;
		case 2:
			this.activity.locateImageButton
					.setBackgroundResource(R.drawable.gps_not_locate);
			Log.i("RoadConditionsActivity", "NET_STATUS");
			break;
		case 3:
			Log.i("RoadConditionsActivity", "FIRST_STATUS");
			break;
		case 4:
			Log.i("RoadConditionsActivity", "STOP_STATUS");
			this.activity.stopHeartbeat();
			break;
		case 5:
			RoadConditionsActivity.webView.loadUrl((String) msg.obj);
			break;
		case 6:
			this.activity.requestLocation();
			break;
		}
	}
}
