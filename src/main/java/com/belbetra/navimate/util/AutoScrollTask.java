/*
 * Timer task that sends the helper's handler message 0 whose arg1 is the next page, wrapping past
 * the blank first and last views.
 */
package com.belbetra.navimate.util;

import android.os.Message;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final ViewPagerHelper helper;

	AutoScrollTask(ViewPagerHelper helper) {
		this.helper = helper;
	}
	
	@Override
    public void run() {
		if(helper.views.size() > 1){
			synchronized (helper.viewPager) {				
				helper.startPage = helper.viewPager.getCurrentItem();		//当前页码
				helper.startPage++;
				// With five views, page 3 gives 4 % 4 = 0, which is then reset to 1.
				helper.startPage %= helper.views.size() - 1;	// 避开首尾2页 
				helper.startPage = (helper.startPage == 0 ? 1 : helper.startPage);
				
                Message msg = helper.handler.obtainMessage();
                msg.what = 0;
                msg.arg1 = helper.startPage;
                msg.sendToTarget();
			}
		}
    }
}
