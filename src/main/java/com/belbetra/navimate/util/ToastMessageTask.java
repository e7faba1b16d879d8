/*
 * Runnable that shows a given message as a long toast; DialogUtil.showToast posts it to the
 * activity's UI thread.
 */
package com.belbetra.navimate.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * 消息框
 * 
 */
class ToastMessageTask implements Runnable {
	private final Context context;
	private final String message;

	ToastMessageTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
