/*
 * Registers and unregisters four system broadcast receivers on one Context and forwards each
 * delivery to a single ReceiverCallback. The constructor builds all four receivers up front, each
 * holding a back-reference to this object. register and unregister then only attach or detach one
 * of them, chosen by a TYPE_ code. On delivery, the receiver reads its owner's listener and calls
 * the matching callback.
 */
package com.belbetra.navimate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class CldBroadcast {
	
	/**
	 * Type codes for register and unregister. TYPE_RESERVED has no case in either switch, so it
	 * falls to the default branch and does nothing.
	 */
	public static final int TYPE_MEDIA = 0; 
	public static final int TYPE_SMS = 1; 
	public static final int TYPE_BATTERY = 2; 
	public static final int TYPE_NETWORK = 3; 
	public static final int TYPE_RESERVED = 4; 
	
	public static final String SMS_ACTION = "handle_cldnavi_sms";

	public static CldBroadcast instance = null;

	public MediaRemovedReceiver mediaRemovedReceiver = null;
	public SMSSendedReceiver smsSentReceiver = null;
	public BatteryStateReceiver batteryStateReceiver = null;
	public NetworkStateReceiver networkStateReceiver = null;
    /**
     * Each nested receiver reads this through its owner at delivery time, so a null listener makes
     * onReceive throw.
     */
    ReceiverCallback listener = null;
    
    public Context context= null;
	
	public CldBroadcast(Context context, ReceiverCallback listener) {
		mediaRemovedReceiver = new MediaRemovedReceiver(this);
		smsSentReceiver = new SMSSendedReceiver(this);
		batteryStateReceiver = new BatteryStateReceiver(this);
		networkStateReceiver = new NetworkStateReceiver(this);
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * Builds the IntentFilter for the requested type and registers the matching receiver on the
	 * stored context. An unknown type registers nothing.
	 */
	public void register(int type) {
		IntentFilter intentFilter = null;
		switch (type) {
		case TYPE_MEDIA:
			intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BAD_REMOVAL);//存储卡未卸载即被移除
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);//存储卡已卸载
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);//已插入存储卡
			intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);//存储卡已移除
			intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);//已连接存储卡，处于共享状态
			// Media broadcasts carry a file: URI as their data. A filter with no data scheme does
			// not match intents that carry data, so without this line none of these actions would
			// arrive.
			intentFilter.addDataScheme("file");
			context.registerReceiver(mediaRemovedReceiver, intentFilter);
			break;
		case TYPE_SMS:
			intentFilter = new IntentFilter(SMS_ACTION);
			context.registerReceiver(smsSentReceiver, intentFilter);
			break;
		case TYPE_BATTERY:
			intentFilter = new IntentFilter();
		    // Battery-changed is a sticky broadcast, so registering also delivers the current
		    // battery state at once.
		    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);  
		    context.registerReceiver(batteryStateReceiver, intentFilter);
			break;
		case TYPE_NETWORK:
			intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
			context.registerReceiver(networkStateReceiver, intentFilter);
			break;
		default: 
			break;
		}
	}
	
	/**
	 * Android throws IllegalArgumentException when the receiver is not currently registered. Each
	 * call must therefore follow a matching register for the same type.
	 */
	public void unregister(int type) {
		switch (type) {
		case TYPE_MEDIA:
			context.unregisterReceiver(mediaRemovedReceiver);
			break;
		case TYPE_SMS:
			context.unregisterReceiver(smsSentReceiver);
			break;
		case TYPE_BATTERY:
			context.unregisterReceiver(batteryStateReceiver);
			break;
		case TYPE_NETWORK:
			context.unregisterReceiver(networkStateReceiver);
			break;
		default: 
			break;
		}
	}

	public static class MediaRemovedReceiver extends BroadcastReceiver {
	
		final CldBroadcast owner;

		public MediaRemovedReceiver(CldBroadcast broadcast)
		{
			owner = broadcast;
		}

		@Override
		public void onReceive(Context context, Intent intent){owner.listener.onMediaRemoved(context, intent);
		}
	}

	public static class SMSSendedReceiver extends BroadcastReceiver {
	
		final CldBroadcast owner;

		public SMSSendedReceiver(CldBroadcast broadcast)
		{
		  owner = broadcast;
		}

		/**
		 * getResultCode is the code the sender set on this broadcast, which is how the SMS send
		 * outcome reaches onSmsSent.
		 */
		@Override
		public void onReceive(Context context, Intent intent){owner.listener.onSmsSent(context, intent, getResultCode());
		}
	}

	public static class BatteryStateReceiver extends BroadcastReceiver {
	
		final CldBroadcast owner;

		public BatteryStateReceiver(CldBroadcast broadcast)
		{
		  owner = broadcast;
		}

		@Override
		public void onReceive(Context context, Intent intent){owner.listener.onBatteryChanged(context, intent);
		}
	}

	public static class NetworkStateReceiver extends BroadcastReceiver {
	
		final CldBroadcast owner;

		public NetworkStateReceiver(CldBroadcast broadcast)
		{
		 owner = broadcast;
		}

		@Override
		public void onReceive(Context context, Intent intent){owner.listener.onNetworkChanged(context, intent);
		}
	}
}
