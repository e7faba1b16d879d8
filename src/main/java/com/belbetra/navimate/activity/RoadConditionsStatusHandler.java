package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belbetra.navimate.R;

/**
 * Status codes: 1 sets the GPS working icon, 2 the not-located icon, 3 only logs, and 4 stops
 * locating.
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
		}
	}
}
