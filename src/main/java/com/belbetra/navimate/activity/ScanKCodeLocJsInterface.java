/*
 * Exposes to the page, under the name javatojs, the activity's server URL, an info log under the
 * literal tag "TAG", and a one-button alert dialog.
 */
package com.belbetra.navimate.activity;

import android.util.Log;

import com.belbetra.navimate.util.DialogUtil;

final class ScanKCodeLocJsInterface {

	final ScanKCodeLocActivity activity;

	ScanKCodeLocJsInterface(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	public String getServiceUrl() {
		return activity.serviceUrl;
	}

	public void showLog(String message) {
		Log.i("TAG", message);
	}

	public void openAlert(String title, String message) {
		DialogUtil.showAlert(activity, title, message, "确定");
	}
}
