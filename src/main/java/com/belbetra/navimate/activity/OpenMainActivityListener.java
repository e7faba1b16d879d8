/*
 * On a dialog button click, starts WirelessMainActivity from the context held by
 * PoiDetailInfoActivity; the dialog is neither dismissed nor cancelled here.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenMainActivityListener implements DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	OpenMainActivityListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity.context, WirelessMainActivity.class);
		activity.startActivity(intent);
	}
}
