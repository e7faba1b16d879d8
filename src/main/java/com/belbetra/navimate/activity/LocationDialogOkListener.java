/*
 * Confirm handler that starts UpgradeManager's upgrade with the NaviMateActivity as context, then
 * closes the dialog; which is ignored.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

import com.belbetra.navimate.ui.UpgradeManager;

class LocationDialogOkListener implements DialogInterface.OnClickListener {
	
	final NaviMateActivity activity;
	LocationDialogOkListener(NaviMateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpgradeManager.startUpgrade(activity);
		dialog.cancel();
		// isShowingDialog ends as true here, unlike DialogCancelListener, which clears it.
		activity.isShowingDialog = true;
	}
}
