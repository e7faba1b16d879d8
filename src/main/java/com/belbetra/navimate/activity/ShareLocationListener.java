/*
 * Dialog button handler that sends the prepared text through RCDetailActivity's shareHelper,
 * whichever button was pressed.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class ShareLocationListener implements DialogInterface.OnClickListener {

	final RCDetailActivity activity;
	private final StringBuffer buffer;

	ShareLocationListener(RCDetailActivity activity, StringBuffer buffer) {
		this.activity = activity;
		this.buffer = buffer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Both coordinate arguments are the fixed string "0.0".
		activity.shareHelper.share(buffer.toString(), "0.0", "0.0");
	}

}
