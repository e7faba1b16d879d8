package com.belbetra.navimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belbetra.navimate.entity.PoiEntity;

/**
 * Opens the detail screen for the tapped recent place.
 */
class RecentlyUsedItemClickListener implements AdapterView.OnItemClickListener {
	final RecentlyUsedActivity activity;

	RecentlyUsedItemClickListener(RecentlyUsedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		PoiEntity localPoiEntity = (PoiEntity) activity.poiList.get(paramInt);
		if (localPoiEntity != null) {
			Bundle localBundle = new Bundle();
			Intent localIntent = new Intent();
			localIntent.setClass(activity, PoiDtlActivityGroup.class);
			localBundle.putString("poiName", localPoiEntity.getName());
			localBundle.putString("poiAddr", localPoiEntity.getAdress());
			localBundle.putString("cityname", localPoiEntity.getCityname());
			// The code must be at least 9 characters long and splits 3/3/3, so "123456789" gives
			// "123", "456" and "789". A shorter code throws StringIndexOutOfBoundsException.
			localBundle
					.putString("poiK_1", localPoiEntity.getKcode().substring(0, 3));
			localBundle
					.putString("poiK_2", localPoiEntity.getKcode().substring(3, 6));
			localBundle
					.putString("poiK_3", localPoiEntity.getKcode().substring(6, 9));
			localBundle.putString("returnpage", "最近使用");
			localIntent.putExtras(localBundle);
			activity.startActivity(localIntent);
		}
	}
}
