/*
 * Positive-button handler for VersionHandler's update dialog; it starts the upgrade with the
 * activity's context, reached through the handler.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

import com.belbetra.navimate.ui.UpgradeManager;

class VersionUpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final VersionHandler handler;
	VersionUpdateConfirmListener(VersionHandler handler) {
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		UpgradeManager.startUpgrade(handler.activity.context);
	}
}
