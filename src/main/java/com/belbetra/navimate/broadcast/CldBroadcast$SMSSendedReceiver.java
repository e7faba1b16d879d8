package com.belbetra.navimate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CldBroadcast$SMSSendedReceiver extends BroadcastReceiver {
	
	final CldBroadcast owner;

	public CldBroadcast$SMSSendedReceiver(CldBroadcast broadcast)
	{
	  owner = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent){owner.listener.onSmsSent(context, intent, getResultCode());
	}
}
