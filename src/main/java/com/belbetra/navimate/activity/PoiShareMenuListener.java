/*
 * Handles the choice made in a place's share menu. Online sharing checks the network and the
 * sign-in state of the activity's shareManager, while SMS sharing builds a text from the screen's
 * address and three key fields and hands it to a messaging app.
 */
package com.belbetra.navimate.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;

class PoiShareMenuListener implements DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	PoiShareMenuListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which 0 shares online and 1 shares by SMS; any other index does nothing.
		switch (which)
		{
			case 0:
				if (!ByteFormatUtil.isNetworkAvailable(activity.context))
				{
					// The offline toast appears only when isClickAllowed(1) permits it.
					if (activity.isClickAllowed(1))
					{
						DialogUtil.showToast(activity.context, "网络异常，请检查网络连接");
					}
				} else
				{
					if (!activity.shareManager.isAuthorized())
					{
						// Only connects; sharing is not started from this click.
						activity.shareManager.authorize();
					} else
					{
						activity.shareToWeibo();
					}
				}
				break;
			case 1: // 通过短信分享
				String filterAddr = activity.addressView.getText().toString();
				String shareTxt = "位置在: " + filterAddr + "附近\n示例K码: " 
							+ activity.key1View.getText() + " " + activity.key2View.getText()
							+ " " + activity.key3View.getText()
							+ "\n在示例导航中查看：Navione://" + activity.key1View.getText()
							+ "-" + activity.key2View.getText()
							+ "-" + activity.key3View.getText() + "。";
				
				// The smsto: URI carries no number, so the user picks the recipient, and sms_body
				// prefills the text.
				Uri uri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
				sendIntent.putExtra("sms_body", shareTxt);
				sendIntent.putExtra("exit_on_sent", true);
				
				// When no app handles ACTION_SENDTO, startActivity throws
				// ActivityNotFoundException and a toast says SMS cannot be sent.
				try
				{
					activity.startActivity(sendIntent);
					Log.d("PoiDetailInfoActivity", "send sms");
				} catch (ActivityNotFoundException e)
				{
					DialogUtil.showToast(activity.context, 
							"无法发送短信，请检查手机是否有安装短信功能");
					e.printStackTrace();
				}
				
				break;
		}
	}
}
