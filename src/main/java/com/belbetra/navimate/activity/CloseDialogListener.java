/*
 * Button click handler that only dismisses the dialog it was clicked in, taking the owning
 * PoiDetailInfoActivity at construction.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	CloseDialogListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
