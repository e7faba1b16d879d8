package com.belbetra.navimate.activity;

import android.view.View;
import android.widget.Toast;

class RoadConditionsLocateClickListener implements View.OnClickListener {
	final RoadConditionsActivity activity;

	RoadConditionsLocateClickListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Acts only in state 2. Switching to 1 before requestLocation makes repeat taps do nothing.
		if (this.activity.centerMode == 2) {
			Toast.makeText(this.activity, "正在等待定位...", Toast.LENGTH_SHORT).show();
			activity.markOnButton();
			this.activity.centerMode = 1;
			this.activity.requestLocation();
		}
	}
}
