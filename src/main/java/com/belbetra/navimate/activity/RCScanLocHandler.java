package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles what 1, which RCScanLocConfigLoader sends after the server URL has loaded.
 */
class RCScanLocHandler extends Handler {
	final RCScanLocActivity activity;

	RCScanLocHandler(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.messageHelper.releaseProgress();
			activity.webView.loadUrl("file:///android_asset/index.html");
		// Case 1 falls through, so the base handler also sees every message.
		default:
			super.handleMessage(msg);
		}
	}
}
