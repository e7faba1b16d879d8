/*
 * Click handler that finishes StatementActivity whichever view was clicked.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class StatementClickListener implements android.view.View.OnClickListener {

	final StatementActivity activity;
	StatementClickListener(StatementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
