/*
 * Handler that refreshes NaviMateActivity's connection display on every message, whatever its what
 * value. When ApController reports no connection, it shows the disconnected state and calls
 * startReceiving; otherwise it shows the connected state.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.network.ApController;

class NaviMateCheckHandler extends Handler {
        final NaviMateActivity activity;
        NaviMateCheckHandler(NaviMateActivity activity) {
                this.activity = activity;
        }
        public void handleMessage(Message msg) {
                if (!ApController.isConnected()) {
                        activity.showDisconnectedState();
                    ApController.startReceiving();
                } else {
                    activity.showConnectedState();
                }
                super.handleMessage(msg);
        }
}
