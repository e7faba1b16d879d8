/*
 * Click listener that starts a search on RCSearchActivity when its view is tapped.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RCSearchActionListener implements View.OnClickListener {
	final RCSearchActivity activity;

	RCSearchActionListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startSearch();
	}
}
