package com.belbetra.navimate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every media action in the TYPE_MEDIA filter, not just removal.
 */
public class CldBroadcast$MediaRemovedReceiver extends BroadcastReceiver {
	
	final CldBroadcast owner;

	public CldBroadcast$MediaRemovedReceiver(CldBroadcast broadcast)
	{
		owner = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent){owner.listener.onMediaRemoved(context, intent);
	}
}
