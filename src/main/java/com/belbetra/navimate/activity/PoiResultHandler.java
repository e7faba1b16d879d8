/*
 * Main-thread end of the POI search: applies the results PoiSearchTask posts to the current
 * PoiResultActivity, pages them into the list, and removes the footer once loading ends.
 */
package com.belbetra.navimate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belbetra.navimate.entity.PoiEntity;

class PoiResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// If instance yields no activity, the message is dropped.
		PoiResultActivity activity = PoiResultActivity.instance.get();
		if (activity != null) {
			// Every reply ends the current load, so the footer row can request another page.
			activity.isLoading = false;
			switch (msg.what) {
			case 0:
				// what 0 carries the number of newly fetched POIs in arg1.
				activity.remainingCount += msg.arg1;
				if (activity.remainingCount < PoiResultActivity.PAGE_SIZE) {
					// E.g. shownCount 20 and remainingCount 7, with 7 below PAGE_SIZE: items 20 to
					// 26 are appended and shownCount becomes 27.
					for (int i = activity.shownCount; i < activity.shownCount
							+ activity.remainingCount; i++) {
						activity.shownPois.add(activity.allPois.get(i));
					}
					activity.shownCount += activity.remainingCount;
					activity.listView.removeFooterView(activity.footerView);
					Toast.makeText(activity, "数据加载完毕", Toast.LENGTH_LONG).show();
					activity.adapter.notifyDataSetChanged();
				} else {
					// Otherwise another page is fetched before anything new is shown.
					activity.loadNextPage();
				}
				break;
			case 1:
				// what 1 means a null result or a failed query: every remaining non-null POI is
				// shown, and scrolling no longer triggers loads.
				if (activity.shownCount < activity.allPois.size()) {
					for (int i = activity.shownCount; i < activity.allPois
							.size(); i++) {
						if (activity.allPois.get(i) != null)
							activity.shownPois.add(activity.allPois.get(i));
					}
					activity.adapter.notifyDataSetChanged();
				}
				activity.listView.removeFooterView(activity.footerView);
				Toast.makeText(activity, "数据加载完毕", Toast.LENGTH_LONG).show();
				activity.listView.setOnScrollListener(null);
				break;
			}
		}

	}
}
