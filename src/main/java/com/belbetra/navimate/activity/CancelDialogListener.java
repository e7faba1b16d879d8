/*
 * Cancels the dialog whose button was clicked; LocationCheckTask attaches it to the second button
 * of its prompt about enabling location.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final LocationCheckTask locationCheckTask;
	
	CancelDialogListener(LocationCheckTask locationCheckTask)
	{
		this.locationCheckTask = locationCheckTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
