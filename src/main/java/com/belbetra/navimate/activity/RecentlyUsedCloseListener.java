/*
 * Click listener that closes RecentlyUsedActivity when its view is tapped.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RecentlyUsedCloseListener implements View.OnClickListener {
	final RecentlyUsedActivity activity;

	RecentlyUsedCloseListener(RecentlyUsedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
