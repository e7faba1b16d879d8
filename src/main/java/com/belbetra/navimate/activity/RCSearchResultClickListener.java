/*
 * Opens the scan-location screen for a tapped search result, with a fade transition. The K code,
 * name and address go along as intent extras. When the network is unavailable, it only shows a
 * toast.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;

import java.util.HashMap;

class RCSearchResultClickListener implements AdapterView.OnItemClickListener {
	final RCSearchActivity activity;
	
	RCSearchResultClickListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Checked first, so no item is read and no screen opens while offline.
		if (!ByteFormatUtil.isNetworkAvailable(this.activity)) {
			DialogUtil.showToast(this.activity, this.activity
					.getResources().getString(R.string.net_not_available));
			return;
		}
		// Adapter items must be HashMaps holding the k1, k2, k3, name and address keys as Strings.
		HashMap<String, Object> item = (HashMap<String, Object>) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent();
		// scanKCode joins k1, k2 and k3 in order, so 123, 456 and 789 give 123456789. A missing
		// part appears as the text null.
		intent.putExtra(
				"scanKCode",
				(String) item.get("k1")
						+ (String) item.get("k2")
						+ (String) item.get("k3"));
		intent.putExtra("scanName", (String) item.get("name"));
		intent.putExtra("scanAddress",
				(String) item.get("address"));
		intent.setClass(this.activity, RCScanLocActivity.class);
		this.activity.startActivity(intent);
		// Called after startActivity so the fade applies to that transition.
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
