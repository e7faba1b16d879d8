package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.util.DialogUtil;

/**
 * Results for the place-on-map screen: 0 sent and -1 not sent (from ScanKCodeLocSendThread), 1 the
 * map configuration loaded and 2 it could not be loaded (from ScanKCodeLocConnectThread).
 */
class ScanKCodeLocMessageHandler extends Handler {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocMessageHandler(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case -1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			DialogUtil.showToast(activity.context, msg.what == 0 ? "发送成功" : "发送失败");
			break;
		case 1:
			activity.dialogHelper.releaseProgress();
			activity.webView.loadUrl("file:///android_asset/index.html");
			break;
		case 2:
			activity.dialogHelper.releaseProgress();
			DialogUtil.showToast(activity.context, "连接服务器失败");
			break;
		}
	}
}
