/*
 * Callbacks that CldBroadcast's receivers invoke, one per broadcast type, passing on the delivered
 * Context and Intent.
 */
package com.belbetra.navimate.broadcast;

import android.content.Context;
import android.content.Intent;

public interface ReceiverCallback {
	public void onSmsSent(Context context, Intent intent, int result);
	public void onMediaRemoved(Context context, Intent intent);
	public void onBatteryChanged(Context context, Intent intent);
	public void onNetworkChanged(Context context, Intent intent);
}
