/*
 * Handler that drives NaviMateActivity's picture ViewPager. Message 0 jumps to page arg1. Message
 * 1 swaps in a fresh adapter from pagerHelper. Message 2 refreshes and then releases the current
 * adapter.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

class NaviMatePagerHandler extends Handler {
        final NaviMateActivity activity;
        NaviMatePagerHandler(NaviMateActivity activity) {
                this.activity = activity;
        }
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                        activity.viewPager.setCurrentItem(msg.arg1);
                        break;
                
                case 1:
                        // The old adapter is detached before the new one is set, and the pager
                        // then opens on page 1.
                        activity.viewPager.setAdapter(null);
                        activity.pictureAdapter = activity.pagerHelper.getAdapter();
                        activity.viewPager.setAdapter(activity.pictureAdapter);
                        activity.viewPager.setCurrentItem(1);
                        break;
                        
                case 2:
                        activity.pictureAdapter.notifyDataSetChanged();
                        // pictureAdapter is null after this, so another message 2 needs a message
                        // 1 in between.
                        activity.pictureAdapter = null;
                        break;
                }
        }
}
