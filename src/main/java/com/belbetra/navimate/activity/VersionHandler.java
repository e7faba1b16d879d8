/*
 * Handles VersionCheckThread's result in VersionActivity: message 0 shows an up-to-date toast, and
 * message 1 shows a dialog offering the upgrade.
 */
package com.belbetra.navimate.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.util.DialogUtil;

class VersionHandler extends Handler {
	
	final VersionActivity activity;
	VersionHandler(VersionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, so the checking progress closes before either outcome appears.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
        switch (msg.what) {
		case 0:
			DialogUtil.showToast(activity.context, "已经是最新版本");
			break;

		case 1:
			// 弹出对话框通知用户更新程序 
	        if (activity.dialog == null) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context); 
	            builder.setTitle("检测到新版本").setMessage("发现新版本,需要更新吗？");
	            builder.setNegativeButton("取消", null).setPositiveButton("确定", new VersionUpdateConfirmListener(this));
	            activity.dialog = builder.create();
	        }
	        activity.dialog.show();
			break;
		}
	}
}
