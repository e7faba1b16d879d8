/*
 * Zoom-in button handler for the scan-location map: it marks the button as pressed on the
 * activity, then runs map.zoomIn in the page.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RCScanLocZoomInListener implements View.OnClickListener {
	final RCScanLocActivity activity;

	RCScanLocZoomInListener(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.markButtonPressed();
		activity.webView.loadUrl("javascript:map.zoomIn();");
	}
}
