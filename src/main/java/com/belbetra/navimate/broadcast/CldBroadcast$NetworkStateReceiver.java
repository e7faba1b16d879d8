package com.belbetra.navimate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards connectivity changes to the owner's listener, which must not be null.
 */
public class CldBroadcast$NetworkStateReceiver extends BroadcastReceiver {
	
	final CldBroadcast owner;

	public CldBroadcast$NetworkStateReceiver(CldBroadcast broadcast)
	{
	 owner = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent){owner.listener.onNetworkChanged(context, intent);
	}
}
