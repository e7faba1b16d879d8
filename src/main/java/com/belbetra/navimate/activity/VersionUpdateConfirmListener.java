package com.belbetra.navimate.activity;

import android.content.DialogInterface;

import com.belbetra.navimate.ui.UpgradeManager;

class VersionUpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final VersionHandler handler;
	/**
	 * The argument is the handler; the activity is reached through handler.activity.
	 */
	VersionUpdateConfirmListener(VersionHandler activity) {
		this.handler = activity;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		UpgradeManager.startUpgrade(handler.activity.context);
	}
}
