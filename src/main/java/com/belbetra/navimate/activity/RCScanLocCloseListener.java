/*
 * Click listener that closes RCScanLocActivity when its view is tapped.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RCScanLocCloseListener implements View.OnClickListener {
	final RCScanLocActivity activity;

	RCScanLocCloseListener(RCScanLocActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
