/*
 * Confirm handler for a NaviMateActivity dialog. It marks the flow tip as shown, saves that flag
 * to preferences, then runs checkNetwork with the enabled value fixed at construction.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class FlowDialogConfirmListener implements DialogInterface.OnClickListener {
	
	final NaviMateActivity activity;
	private final boolean enabled;
	private final SharedPreferences preferences;
	FlowDialogConfirmListener(NaviMateActivity activity, SharedPreferences preferences, boolean enabled) {
		this.activity = activity;
		this.preferences = preferences;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isShowingDialog = false;
		activity.isFlowTipShow = true;
		SharedPreferences.Editor edit = preferences.edit();
		// Saves isFlowTipShow under the key isShowFlowDlg.
		edit.putBoolean("isShowFlowDlg", activity.isFlowTipShow);
		// commit writes synchronously, so the saved flag is stored before checkNetwork runs.
		edit.commit();
		activity.checkNetwork(enabled);
		dialog.cancel();
	}
}
