/*
 * Runnable that looks up a string resource when it runs and shows it as a long toast;
 * DialogUtil.showToastResource posts it.
 */
package com.belbetra.navimate.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * 消息框
 * 
 */
class ToastResourceTask implements Runnable {
	private final Context context;
	private final int resid;

	ToastResourceTask(Context context, int resid) {
		this.context = context;
		this.resid = resid;
	}

	@Override
	public void run() {
		Toast.makeText(context, context.getString(resid), Toast.LENGTH_LONG).show();
	}

}
