/*
 * Drives the KLocateTipActivity picture pager from messages: what 0 jumps to page arg1, what 1
 * swaps in a new adapter from pagerHelper, and what 2 refreshes the current adapter.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;

class LocateTipHandler extends Handler {

	final KLocateTipActivity activity;

	LocateTipHandler(KLocateTipActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.viewPager.setCurrentItem(msg.arg1);
			break;
		case 1:
			// Detaching the old adapter first makes the pager rebuild its pages from the new one,
			// and page 1 is then selected.
			activity.viewPager.setAdapter(null);
			activity.pictureAdapter = activity.pagerHelper.getAdapter();
			activity.viewPager.setAdapter(activity.pictureAdapter);
			activity.viewPager.setCurrentItem(1);
			break;
		case 2:
			activity.pictureAdapter.notifyDataSetChanged();
			// From here on pictureAdapter stays null until a what 1 message sets it again.
			activity.pictureAdapter = null;
			break;
		}
	}

}
