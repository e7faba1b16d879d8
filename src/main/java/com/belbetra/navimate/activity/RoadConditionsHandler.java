/*
 * Main-thread handler that counts finished city-info loads and opens the map page once all
 * expected ones are in. Message 2 also starts GPS location updates. Message 1 reports a server
 * failure and makes the search button unclickable.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import com.belbetra.navimate.location.LocationController;
import com.belbetra.navimate.util.DialogUtil;

class RoadConditionsHandler extends Handler {
	final RoadConditionsActivity activity;

	RoadConditionsHandler(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.activity.locationClient.setScanSpan(30000);
			this.activity.locationClient.setCallback(this.activity.locationSource);
			this.activity.locationClient.startProvider(LocationController.TYPE_GPS);
		// Case 2 falls through into 0, so a 2 also counts as a finished load.
		case 0:
			this.activity.pendingTasks += 1;
			Log.d("RoadConditionsActivity::uiHandler",
					"current_city_info_loaded:" + this.activity.pendingTasks
							+ ",current_city_info_count:"
							+ this.activity.pendingRequests);
			// For example, with pendingRequests 3, the third 0-or-2 message releases the dialog
			// and loads the page. Because the test uses ==, later messages past that do nothing
			// here.
			if (this.activity.pendingTasks == this.activity.pendingRequests) {
				this.activity.dialogHelper.releaseProgress();
				RoadConditionsActivity.webView
						.loadUrl("file:///android_asset/index.html");
			}
			break;
		case 1:
			this.activity.dialogHelper.releaseProgress();
			DialogUtil.showCustomToast(this.activity, 2000, Gravity.BOTTOM,
					null, "连接服务器失败");
			this.activity.searchButton.setClickable(false);
			break;
		}
		// Every message, including unknown codes, also reaches the base handler.
		super.handleMessage(msg);
	}
}
