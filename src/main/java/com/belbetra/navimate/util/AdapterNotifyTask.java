package com.belbetra.navimate.util;

import com.belbetra.navimate.adapter.ViewPagerAdapter;

/**
 * Tells a pager adapter that its pages changed; LoadPicThread posts this to the UI thread.
 */
class AdapterNotifyTask implements Runnable {
	private final ViewPagerAdapter adapter;

	AdapterNotifyTask(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
