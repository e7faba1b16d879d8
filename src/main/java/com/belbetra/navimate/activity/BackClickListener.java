/*
 * Click handler that ends the PoiResultActivity it was built with by calling finish, with the
 * default exit transition.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final PoiResultActivity activity;

	BackClickListener(PoiResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
