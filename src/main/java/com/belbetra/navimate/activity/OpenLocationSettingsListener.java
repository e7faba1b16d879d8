/*
 * Settings button of the location prompt: opens the system location-source settings screen from
 * NaviMateActivity, then cancels the prompt.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener
{
	final LocationCheckTask locationCheckTask;
	
	OpenLocationSettingsListener(LocationCheckTask locationCheckTask)
	{
		this.locationCheckTask = locationCheckTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 跳转到系统设置界面
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Started for a result with request code 0, so the activity gets onActivityResult when the
		// user comes back from settings.
		locationCheckTask.activity.startActivityForResult(intent, 0);
		dialog.cancel();
	}
}
