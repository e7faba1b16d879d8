/*
 * Dialog button handler for NaviMateActivity; it ignores which, so every button it is attached to
 * behaves the same way.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final NaviMateActivity activity;
	DialogCancelListener(NaviMateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and clears isShowingDialog.
		dialog.cancel();
		activity.isShowingDialog = false;
	}
}
