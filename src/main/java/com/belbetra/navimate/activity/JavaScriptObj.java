/*
 * Bridge object that the map page's JavaScript calls into. RCScanLocActivity registers it on the
 * WebView as "javatojs". It hands the page the activity's server URL, opens RCDetailActivity with
 * a JSON text the page passes in, and shows alerts or log lines for the page.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.util.Log;

import com.belbetra.navimate.util.DialogUtil;

final class JavaScriptObj {

	private final RCScanLocActivity activity;

	JavaScriptObj(RCScanLocActivity activity) {
		this.activity = activity;
	}

	public void LoadRoadMessOk(){

	}

	public void ShowRoadConditions(String data) {
		try{
			Intent intent = new Intent();
			intent.putExtra("data", data);
			// This extra makes RCDetailActivity relabel its map button for a launch from the map
			// page.
			intent.putExtra("rcScanLoc", "rcScanLoc");
			intent.setClass(this.activity, RCDetailActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getServiceUrl(){
		return this.activity.serverUrl;
	}

	public void openAlert(String title, String message){
		DialogUtil.showAlert(this.activity, title, message, "确定");
	}



	public void showLog(String message) {
		Log.i("TAG", message);
	}

}
