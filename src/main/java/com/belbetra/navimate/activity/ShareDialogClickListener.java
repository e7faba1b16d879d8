/*
 * Handles the share dialog choice: item 0 shares through the activity's shareHelper after a
 * network check, and item 1 opens an SMS app with the prepared text.
 */
package com.belbetra.navimate.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;

class ShareDialogClickListener implements DialogInterface.OnClickListener {

	final ShareClickListener owner;
	private final StringBuffer buffer;

	ShareDialogClickListener(ShareClickListener owner, StringBuffer buffer) {
		this.owner = owner;
		this.buffer = buffer;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Without a network nothing is shared, and the toast appears only when
			// isClickAllowed(1) returns true.
			if (!ByteFormatUtil.isNetworkAvailable(owner.activity.context)) {
				if (owner.activity.isClickAllowed(1)) {
					DialogUtil.showToast(owner.activity.context, "网络异常，请检查网络连接");
				}
				return;
			}

			// If the helper is not authorized, authorize runs first; the share dialog is shown
			// only when it is already authorized.
			if (!owner.activity.shareHelper.isAuthorized()) {
				owner.activity.shareHelper.authorize();
			} else {
				owner.activity.showShareDialog();
			}

			break;
		case 1:
			// 通过短信应用分享
			Uri uri = Uri.parse("smsto:");
			Intent shareIntent = new Intent(Intent.ACTION_SENDTO, uri);
			shareIntent.putExtra("sms_body", buffer.toString());

			try {
				owner.activity.startActivity(shareIntent);
				Log.d("RCDetailActivity", "send sms");
			} catch (ActivityNotFoundException e) {
				DialogUtil.showToast(owner.activity.context, "无法发送短信，请检查手机是否有安装短信功能");
				e.printStackTrace();
			}
			break;
		}
	}

}
