/*
 * Handler for NaviMateActivity that shows the update dialog on message 1, which
 * NaviMateCheckThread sends; other codes do nothing.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final NaviMateActivity activity;
    
    UpdateHandler(NaviMateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
                activity.showUpdateDialog();
        }
        super.handleMessage(msg);
    }

}
