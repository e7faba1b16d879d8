/*
 * Timer task that checks whether location is ready. When it is not and no prompt is showing, it
 * builds a two-button prompt (settings, cancel) and hands it to ShowLocationDialogRunnable. The
 * task runs off the UI thread, so the dialog is shown only through runOnUiThread.
 */
package com.belbetra.navimate.activity;

import com.belbetra.navimate.util.DialogButton;

import java.util.TimerTask;

class LocationCheckTask extends TimerTask
{
	final NaviMateActivity activity;
	
	LocationCheckTask(NaviMateActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if (activity.appConfig.isLocationReady())
		{
			// 已经成功定位，无需提示
		} else
		{
			// ShowLocationDialogRunnable sets isShowingDialog once the prompt is up, so later
			// ticks skip building another one.
			if (!activity.isShowingDialog)
			{
				DialogButton[] dialogButtons = new DialogButton[2];
				dialogButtons[0] = new DialogButton(activity.dialogManager);
				dialogButtons[1] = new DialogButton(activity.dialogManager);
				dialogButtons[0].setText("设置");
				dialogButtons[0].setListener(new OpenLocationSettingsListener(this));
				dialogButtons[1].setText("取消");
				dialogButtons[1].setListener(new CancelDialogListener(this));
				
				// 提示打开GPS位置服务
				activity.runOnUiThread(new ShowLocationDialogRunnable(this, dialogButtons));
			}
		}
	}
}
