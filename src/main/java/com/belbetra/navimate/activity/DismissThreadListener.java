/*
 * When the dialog it is attached to is dismissed, interrupts PoiDetailInfoActivity's sendThread if
 * that thread is still alive.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

class DismissThreadListener implements DialogInterface.OnDismissListener
{
	final PoiDetailInfoActivity activity;
	
	DismissThreadListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The isAlive check skips the interrupt once the thread has ended; any exception from
		// interrupt() is only printed.
		if (activity.sendThread.isAlive())
		{
			try
            {
                activity.sendThread.interrupt();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
		}
	}
}
