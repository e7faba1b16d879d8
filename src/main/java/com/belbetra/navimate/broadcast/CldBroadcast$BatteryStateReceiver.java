package com.belbetra.navimate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards battery broadcasts to the owner's listener, which must not be null.
 */
public class CldBroadcast$BatteryStateReceiver extends BroadcastReceiver {
	
	final CldBroadcast owner;

	public CldBroadcast$BatteryStateReceiver(CldBroadcast broadcast)
	{
	  owner = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent){owner.listener.onBatteryChanged(context, intent);
	}
}
