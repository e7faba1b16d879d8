/*
 * Runs on the UI thread to show the two-button cannot-locate prompt built by LocationCheckTask,
 * with title and message read from string resources. Afterwards it marks the prompt as showing and
 * stops the check timer.
 */
package com.belbetra.navimate.activity;

import com.belbetra.navimate.R;
import com.belbetra.navimate.util.DialogButton;
import com.belbetra.navimate.util.DialogUtil;

class ShowLocationDialogRunnable implements Runnable
{	
	final LocationCheckTask locationCheckTask;
	
	private final DialogButton[] dialogButtons;
	
	ShowLocationDialogRunnable(LocationCheckTask locationCheckTask, DialogButton[] dialogButtons)
	{
		this.locationCheckTask = locationCheckTask;
		this.dialogButtons = dialogButtons;
	}
	
	@Override
	public void run()
	{
		String title = locationCheckTask.activity.getResources().getString(R.string.cannot_locate_title);
		String message = locationCheckTask.activity.getResources().getString(R.string.cannot_locate_message);
		// TWO_BUTTONS matches the two-element array: the first button opens location settings and
		// the second cancels.
		locationCheckTask.activity.dialogManager.showButtonDialog(DialogUtil.TWO_BUTTONS,
				title, message, dialogButtons);
				
		// Stopping checkTimer ends further checks. isShowingDialog stops ticks that were already
		// queued from posting a second prompt.
		locationCheckTask.activity.isShowingDialog = true;
		locationCheckTask.activity.isTimerPaused = true;
		locationCheckTask.activity.checkTimer.cancel();
	}
}
