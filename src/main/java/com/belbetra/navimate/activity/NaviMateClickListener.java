/*
 * Click dispatcher for NaviMateActivity's main screen. The search and road-condition tiles open
 * their activities only when ByteFormatUtil.isNetworkAvailable reports a network. The wireless,
 * recent and settings buttons always open theirs. Each handled view logs its own MobclickAgent
 * event.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.view.View;

import com.belbetra.navimate.R;
import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;
import com.umeng.analytics.MobclickAgent;

class NaviMateClickListener implements View.OnClickListener {
	
	final NaviMateActivity activity;
	NaviMateClickListener(NaviMateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		// Checked once per click, before the switch, even for buttons that never use the result.
		boolean isNetworkAvailable = ByteFormatUtil.isNetworkAvailable(activity);
		// A view id that matches no case starts nothing and logs nothing.
		switch (viewId) {
		case R.id.test_layout_1:
			if (isNetworkAvailable) {
				intent.setClass(activity, SearchActivity.class);
				activity.startActivity(intent);
			} else {
				// The wifi_guide toast appears only when isTapAllowed(1) returns true; a false
				// result leaves the tap silent.
				if (activity.isTapAllowed(1)) {
					DialogUtil.showToast(activity, activity.getResources().getString(R.string.wifi_guide));
				}
			}
			// The event is logged whether or not the activity was opened.
			MobclickAgent.onEvent(activity, "NMMAIN_001");
			break;
			
		case R.id.test_layout_2:
			if (isNetworkAvailable) {
				intent.setClass(activity, RoadConditionsActivity.class);
				activity.startActivity(intent);
			} else {
				if (activity.isTapAllowed(1)) {
					DialogUtil.showToast(activity, activity.getResources().getString(R.string.wifi_guide));
				}
			}
			MobclickAgent.onEvent(activity, "NMMAIN_002");
			break;
			
		case R.id.test_layout_3:
			intent.setClass(activity, WirelessMainActivity.class);
			activity.startActivity(intent);
			MobclickAgent.onEvent(activity, "NMMAIN_003");
			break;
			
		case R.id.btn_prev:
			intent.setClass(activity, RecentlyUsedActivity.class);
			activity.startActivity(intent);
			MobclickAgent.onEvent(activity, "NMMAIN_004");
			break;
			
		case R.id.btn_next:
			intent.setClass(activity, SettingActivity.class);
			activity.startActivity(intent);
			MobclickAgent.onEvent(activity, "NMMAIN_005");
			break;
		}
	}
}
