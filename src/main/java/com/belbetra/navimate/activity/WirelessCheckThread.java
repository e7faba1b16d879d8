/*
 * Worker thread that calls ApController.setApState(checkOnly) off the UI thread and reports to
 * resultHandler: 0 when the call returns true, -1 when it returns false or throws.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;

import com.belbetra.navimate.network.ApController;

class WirelessCheckThread extends Thread {
    final WirelessGuideActivity activity;
    private boolean checkOnly = false;
    private Handler resultHandler;
    
    public WirelessCheckThread(WirelessGuideActivity activity, boolean checkOnly, Handler resultHandler) {
            this.activity = activity;
            this.checkOnly = checkOnly;
            this.resultHandler = resultHandler;
    }
    
    @Override
    public void run() {
            try {
                if (ApController.setApState(checkOnly)) {
                	resultHandler.sendEmptyMessage(0);
                } else {
                	resultHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	resultHandler.sendEmptyMessage(-1);
            }
    }
}
