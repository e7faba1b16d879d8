/*
 * Click handler that finishes WirelessManualTipActivity whichever view was clicked.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class ManualTipCloseListener  implements View.OnClickListener {

	final WirelessManualTipActivity activity;
	
	ManualTipCloseListener(WirelessManualTipActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
