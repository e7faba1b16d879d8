/*
 * Dismisses the dialog on a button click, the same action as CloseDialogListener, and holds the
 * PoiDetailInfoActivity that created it.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	DismissDialogListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
