package com.belbetra.navimate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;

import java.util.HashMap;

/**
 * Opens the scan-location screen for the tapped result. With no network it only shows a toast.
 */
class RCSearchResultClickListener implements AdapterView.OnItemClickListener {
	final RCSearchActivity activity;
	
	RCSearchResultClickListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (!ByteFormatUtil.isNetworkAvailable(this.activity)) {
			DialogUtil.showToast(this.activity, this.activity
					.getResources().getString(R.string.net_not_available));
			return;
		}
		HashMap<String, Object> localHashMap = (HashMap<String, Object>) paramAdapterView
				.getAdapter().getItem(paramInt);
		Intent localIntent = new Intent();
		// The scan code joins k1, k2 and k3 in order. In Java concatenation, a missing part
		// becomes "null".
		localIntent.putExtra(
				"scanKCode",
				(String) localHashMap.get("k1")
						+ (String) localHashMap.get("k2")
						+ (String) localHashMap.get("k3"));
		localIntent.putExtra("scanName", (String) localHashMap.get("name"));
		localIntent.putExtra("scanAddress",
				(String) localHashMap.get("address"));
		localIntent.setClass(this.activity, RCScanLocActivity.class);
		this.activity.startActivity(localIntent);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
