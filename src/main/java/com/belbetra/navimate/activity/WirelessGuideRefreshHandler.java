/*
 * Handler that refreshes WirelessGuideActivity's wireless background on every message, ignoring
 * what.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

class WirelessGuideRefreshHandler extends Handler {
    final WirelessGuideActivity activity;
    WirelessGuideRefreshHandler(WirelessGuideActivity activity) {
            this.activity = activity;
    }
    
    public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.updateWirelessBackground();
    }
}
