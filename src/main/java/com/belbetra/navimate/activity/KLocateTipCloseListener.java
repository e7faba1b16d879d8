/*
 * Click listener that closes the owning KLocateTipActivity when the view it is attached to is
 * tapped.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class KLocateTipCloseListener implements View.OnClickListener {
	final KLocateTipActivity activity;

	KLocateTipCloseListener(KLocateTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
