package com.belbetra.navimate.activity;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.belbetra.navimate.entity.CityInfo;
import com.belbetra.navimate.util.DialogUtil;

/**
 * Methods the page calls as "javatojs"; each one acts on the owning activity.
 */
final class RoadConditionsJsInterface {

	final RoadConditionsActivity activity;

	RoadConditionsJsInterface(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves in RCSearchActivity.searchResult either the trimmed result, the marker "0" for a
	 * blank one or "1" for none.
	 */
	public void GetSearchData(String searchRoadCode) {
		if (searchRoadCode != null) {
			if (searchRoadCode.trim().length() > 0) {
				RCSearchActivity.searchResult = searchRoadCode.trim();
			} else {
				RCSearchActivity.searchResult = "0";
			}
		} else {
			RCSearchActivity.searchResult = "1";
		}
	}

	/**
	 * Opens RCDetailActivity with the page's text as the "data" extra. A failure is printed rather
	 * than passed back to the page.
	 */
	public void ShowRoadConditions(String roadConditionMess) {
		try {
			Intent intent = new Intent();
			intent.putExtra("data", roadConditionMess);
			intent.setClass(activity, RCDetailActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unknown code changes nothing. A known one puts the activity in follow mode (2) and
	 * centers the map on the city, through the main thread.
	 */
	public void DoubleClickCityCenter(String cityGSName){
		CityInfo city = activity.appConfig.getCityByCode(cityGSName);
		if (city != null) {
			activity.centerMode = 2;
			activity.locationHandler.obtainMessage(5, "javascript:map.setCenter(new Careland.CLDPoint("
					+ city.getX() + ","	+ city.getY() + "));").sendToTarget();
		}
	}

	public void LoadRoadMessOk() {
		DialogUtil.showCustomToast(activity,
				 2000,
				 Gravity.BOTTOM,
				 null,
				 "路况获取成功");
		// Tells the activity that the page has finished loading road data.
		activity.roadLoaded = true;
	}

	public String getServiceUrl() {
		return activity.serviceUrl;
	}

	public void showLog(String message) {
		Log.i("RoadConditionsActivity", message);
	}

	public void openAlert(String title, String message) {
		DialogUtil.showAlert(activity, title, message, "确定");
	}

	public void stopLocation() {
		// message 4 stops the location updates
		activity.locationHandler.sendEmptyMessage(4);
	}
}
