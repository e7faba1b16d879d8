/*
 * Handles WirelessCheckThread results in WirelessGuideActivity; every message hides the progress
 * panel and refreshes the wireless background before the switch.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WirelessGuideHandler extends Handler {

	final WirelessGuideActivity activity;
	
	WirelessGuideHandler (WirelessGuideActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressPanel.setVisibility(View.INVISIBLE);
		activity.updateWirelessBackground();
        switch (msg.what) {
        // -1 means a failure or exception, so the guide panel is shown; 0 hides it, and other
        // codes leave it unchanged.
        case -1:
                activity.guidePanel.setVisibility(View.VISIBLE);
                break;
                
        case 0:
                activity.guidePanel.setVisibility(View.GONE);
                break;
        }
    }
}
