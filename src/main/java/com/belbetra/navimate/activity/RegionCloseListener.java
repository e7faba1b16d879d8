/*
 * Click listener that closes RegionActivity when its view is tapped.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RegionCloseListener implements View.OnClickListener {
	final RegionActivity activity;

	RegionCloseListener(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
