/*
 * Click handler for one indicator position that selects it and, when there are several views,
 * restarts the auto-scroll timer around sending the pager to that page.
 */
package com.belbetra.navimate.util;

import android.os.Message;
import android.view.View;

class PageClickListener implements View.OnClickListener {
    final ViewPagerHelper helper;
    private int position;

    public PageClickListener(ViewPagerHelper helper, int position) {
        this.helper = helper;
        //指定页面--也即 是指定那个指示器
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        helper.selectIndicator(position);		//更新指示器状态
        if(helper.views.size() > 1){
        	synchronized (helper.viewPager) {				
        		helper.stopTimer();	//停止自动滚动				
        		Message msg = helper.handler.obtainMessage();
        		msg.what = 0;
        		// Indicator 0 maps to page 1, just after the blank leading view.
        		msg.arg1 = position + 1;
        		msg.sendToTarget();
				helper.startTimer();
			}        	
        }
    }
}
