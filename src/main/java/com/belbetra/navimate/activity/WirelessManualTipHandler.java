/*
 * Handler for WirelessManualTipActivity's ViewPager. Message 0 moves to page arg1. Message 1
 * installs a fresh adapter from guideHelper at page 1. Message 2 refreshes the adapter and
 * releases it.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

class WirelessManualTipHandler extends Handler {

	final WirelessManualTipActivity activity;
	WirelessManualTipHandler(WirelessManualTipActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
                activity.viewPager.setCurrentItem(msg.arg1);
                break;
        
        case 1:
                activity.viewPager.setAdapter(null);
                activity.adapter = activity.guideHelper.getAdapter();
                activity.viewPager.setAdapter(activity.adapter);
                activity.viewPager.setCurrentItem(1);
                break;
                
        case 2:
                // Needs a message 1 before it, because this case leaves adapter null.
                activity.adapter.notifyDataSetChanged();
                activity.adapter = null;
                break;
        }
}
}
