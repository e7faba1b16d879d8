/*
 * Back button handler for RCDetailActivity: it finishes the activity and replaces the exit
 * transition with the platform's left-in, right-out slide.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RcBackClickListener implements View.OnClickListener {

	final RCDetailActivity activity;

	RcBackClickListener(RCDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

}
