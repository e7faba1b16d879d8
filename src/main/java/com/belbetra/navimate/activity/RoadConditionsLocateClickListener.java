package com.belbetra.navimate.activity;

import android.view.View;
import android.widget.Toast;

class RoadConditionsLocateClickListener implements View.OnClickListener {
	final RoadConditionsActivity activity;

	RoadConditionsLocateClickListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		// Acts only in state 2. Switching to 1 before requestLocation makes repeat taps do nothing.
		if (this.activity.centerMode == 2) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.activity, "正在等待定位...", 0).show();
			activity.markOnButton();
			this.activity.centerMode = 1;
			this.activity.requestLocation();
		}
	}
}
