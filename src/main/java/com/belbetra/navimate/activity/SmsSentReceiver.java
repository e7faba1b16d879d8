/*
 * Broadcast receiver for PoiDetailInfoActivity's SMS sending: for SMS_SENT_ACTION it logs and
 * toasts success when the result code is RESULT_OK, and failure otherwise.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class SmsSentReceiver extends BroadcastReceiver {

	final PoiDetailInfoActivity activity;

	SmsSentReceiver(PoiDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("PoiDetailInfoActivity", "MySMSReceiver onReceive()");

		// Other actions are ignored; getAction must not be null here.
		if (intent.getAction().equals(PoiDetailInfoActivity.SMS_SENT_ACTION)) {
			// getResultCode holds the code that the broadcast's sender set for this send.
			if (getResultCode() == Activity.RESULT_OK) { 
				Log.e("PoiDetailInfoActivity", "----发送短信成功---------------------------");
				Toast.makeText(context, "发送短信成功 ！", Toast.LENGTH_SHORT).show();
			} else { 
				Log.e("PoiDetailInfoActivity", "----发送短信失败---------------------------");
				Toast.makeText(context, "发送短信失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
