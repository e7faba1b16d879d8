/*
 * Main-thread receiver for region loading. Message 0 builds a new adapter from the activity's
 * regions and attaches it; any other value shows a failure toast and closes the screen.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belbetra.navimate.adapter.ExpandableCategoryAdapter;

class RegionHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// The activity is read through a weak reference, and messages are dropped once it has been
		// cleared.
		RegionActivity activity = RegionActivity.instance.get();
		if (activity == null)
			return;
		if (msg.what == 0) {
			if (activity != null) {
				activity.regionAdapter = new ExpandableCategoryAdapter(activity.regions,
						activity);
				activity.regionListView.setAdapter(activity.regionAdapter);
				activity.regionAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(activity, "获取列表失败，请检查网络情况", Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
