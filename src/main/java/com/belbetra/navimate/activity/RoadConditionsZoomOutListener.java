/*
 * Zoom-out button handler for the road-conditions map: it marks the button on the activity, then
 * runs map.zoomOut in the shared static web view.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RoadConditionsZoomOutListener implements View.OnClickListener {
	final RoadConditionsActivity activity;

	RoadConditionsZoomOutListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.markOnButton();
		RoadConditionsActivity.webView.loadUrl("javascript:map.zoomOut();");
	}
}
