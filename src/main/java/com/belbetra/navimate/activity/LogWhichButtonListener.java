/*
 * Logs the clicked which value and starts sending with that value plus one, so which = 0 calls
 * startSending(1).
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;
import android.util.Log;

class LogWhichButtonListener implements android.content.DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	LogWhichButtonListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.d("PoiDetailInfoActivity", "which: " + which);
		activity.startSending(which + 1);
	}
}
