package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.util.DialogUtil;

/**
 * Handles what RCScanLocConfigLoader sends: 1 after the server URL has loaded, 2 when it could not
 * be loaded.
 */
class RCScanLocHandler extends Handler {
	final RCScanLocActivity activity;

	RCScanLocHandler(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.activity.messageHelper.releaseProgress();
			DialogUtil.showToast(activity, "连接服务器失败");
			break;
		case 1:
			this.activity.messageHelper.releaseProgress();
			activity.webView.loadUrl("file:///android_asset/index.html");
		// Case 1 falls through, so the base handler sees it too.
		default:
			super.handleMessage(msg);
		}
	}
}
