package com.belbetra.navimate.activity;

import android.view.Gravity;

import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;

/**
 * Shows the location-failure toast at most once until locateInProgress is reset. It adds a network
 * warning when offline.
 */
class RoadConditionsLocateFailTask implements Runnable {
	final RoadConditionsActivity activity;

	RoadConditionsLocateFailTask(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!this.activity.locateInProgress) {
			DialogUtil.showCustomToast(this.activity, 2000, Gravity.BOTTOM,
					null, "暂时无法获取当前位置");
			if (!ByteFormatUtil.isNetworkAvailable(this.activity)) {
				DialogUtil.showCustomToast(this.activity, 2000, Gravity.BOTTOM,
						null, "网络异常！");
			}
			this.activity.locateInProgress = true;
		}
	}
}
