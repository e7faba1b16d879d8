package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belbetra.navimate.adapter.ExpandableCategoryAdapter;

/**
 * Uses the weak RegionActivity reference and does nothing once the activity is gone.
 */
class RegionHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		RegionActivity act = (RegionActivity) RegionActivity.instance.get();
		if (act == null)
			return;
		// What 0 rebuilds the list. Any other value shows a toast and closes the screen.
		if (msg.what == 0) {
			if (act != null) {
				act.regionAdapter = new ExpandableCategoryAdapter(act.regions,
						act);
				act.regionListView.setAdapter(act.regionAdapter);
				act.regionAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(act, "获取列表失败，请检查网络情况", Toast.LENGTH_LONG).show();
			act.finish();
		}
	}
}
