package com.belbetra.navimate.activity;

import android.os.Message;

import java.util.TimerTask;

class NaviMateTimerTask extends TimerTask {
        final NaviMateActivity activity;
        NaviMateTimerTask(NaviMateActivity activity) {
                this.activity = activity;
        }
        @Override
        public void run() {
                // Runs on the timer thread and posts message 1 to statusHandler so the work runs
                // on its looper.
                Message msg = new Message();
                msg.what = 1;
                activity.statusHandler.sendMessage(msg);
        }
}
