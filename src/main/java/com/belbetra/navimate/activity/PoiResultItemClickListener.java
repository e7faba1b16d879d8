/*
 * Handles taps in the POI result list: a POI row logs the search and opens PoiDtlActivityGroup
 * with that POI's details, while the footer row loads the next page.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belbetra.navimate.entity.PoiEntity;

class PoiResultItemClickListener implements AdapterView.OnItemClickListener {

	final PoiResultActivity activity;

	PoiResultItemClickListener(PoiResultActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The footer sits after the last POI row, so its position equals the number of shown POIs.
		if (position != activity.shownPois.size()) {
			PoiEntity poi = activity.shownPois.get(position);

			activity.logSearchEvent(activity.keyword, activity.searchedCity
					+ "", poi.getName());

			// 跳转
			Intent intent = new Intent();
			intent.setClass(activity, PoiDtlActivityGroup.class);
			Bundle bundle = new Bundle();
			bundle.putString("cityname", activity.cityName);
			bundle.putString("poiName", poi.getName());
			bundle.putString("poiAddr", poi.getAdress());
			// The K code is split into three 3-character parts, e.g. "123456789" gives "123",
			// "456" and "789", so it must be at least 9 characters long.
			bundle.putString("poiK_1", poi.getKcode().substring(0, 3));
			bundle.putString("poiK_2", poi.getKcode().substring(3, 6));
			bundle.putString("poiK_3", poi.getKcode().substring(6, 9));
			bundle.putString("returnpage", "搜索结果");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (!activity.isLoading) {
			// The footer row loads the next page unless one is loading already.
			activity.isLoading = true;
			activity.loadNextPage();
		}
	}

}
