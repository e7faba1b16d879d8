package com.belbetra.navimate.activity;

import com.belbetra.navimate.ui.UpgradeConfig;

class NaviMateCheckThread extends Thread {
        final NaviMateActivity activity;
        NaviMateCheckThread(NaviMateActivity activity) {
                this.activity = activity;
        }
        public void run() {
                // Sends message 1 to upgradeHandler only when an upgrade exists; otherwise nothing is
                // sent.
                if (UpgradeConfig.checkUpgrade()) {
                        activity.upgradeHandler.sendEmptyMessage(1);
                }
        }
}
