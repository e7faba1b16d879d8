/*
 * Handler for WirelessMainActivity's guide ViewPager. Message 0 jumps to page arg1. Message 1
 * replaces the adapter with one from guideHelper and opens page 1. Message 2 refreshes the adapter
 * and then drops it.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

class WirelessMainHandler extends Handler {
    final WirelessMainActivity activity;
    WirelessMainHandler(WirelessMainActivity activity) {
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
                    // adapter is null after this case, so another message 2 must come after a
                    // message 1.
                    activity.adapter.notifyDataSetChanged();
                    activity.adapter = null;
                    break;
            }
    }
}
