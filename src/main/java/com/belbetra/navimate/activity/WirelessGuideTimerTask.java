/*
 * Timer task that posts message 1 to WirelessGuideActivity's uiHandler from the timer thread, so
 * the handling runs on that handler's looper.
 */
package com.belbetra.navimate.activity;

import android.os.Message;

import java.util.TimerTask;

class WirelessGuideTimerTask extends TimerTask {
    final WirelessGuideActivity activity;
    WirelessGuideTimerTask(WirelessGuideActivity activity) {
            this.activity = activity;
    }
    
    @Override
    public void run() {
            Message msg = new Message();
            msg.what = 1;
            activity.uiHandler.sendMessage(msg);
    }
}
