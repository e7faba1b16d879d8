/*
 * Receives the outcome of a POI send on the handler's thread. It first closes the activity's
 * progress dialog if that dialog is showing, then shows a success toast for what 0 or a failure
 * toast for what -1.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.util.DialogUtil;

class PoiSendHandler extends Handler
{
	final PoiDetailInfoActivity activity;
	
	PoiSendHandler(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
		
		// Any other what value still closes the progress dialog but shows no toast.
		switch (msg.what)
		{
			case 0:
				DialogUtil.showToast(activity.context, "发送成功"); 
				break;
			case -1:
				DialogUtil.showToast(activity.context, "发送失败"); 
				break;
		}
	}
}
