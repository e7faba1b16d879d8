/*
 * Opens the point detail screen for a tapped recently used entry. It passes the entry's name,
 * address, city, its K code split into three parts, and a return-page label.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belbetra.navimate.entity.PoiEntity;

class RecentlyUsedItemClickListener implements AdapterView.OnItemClickListener {
	final RecentlyUsedActivity activity;

	RecentlyUsedItemClickListener(RecentlyUsedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// position indexes poiList directly, so the list must follow the adapter's order. Null
		// entries are ignored.
		PoiEntity entity = activity.poiList.get(position);
		if (entity != null) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.setClass(activity, PoiDtlActivityGroup.class);
			bundle.putString("poiName", entity.getName());
			bundle.putString("poiAddr", entity.getAdress());
			bundle.putString("cityname", entity.getCityname());
			// The K code must have at least 9 characters. It is cut at 0–3, 3–6 and 6–9, so
			// 123456789 gives 123, 456 and 789; a shorter code throws
			// StringIndexOutOfBoundsException.
			bundle
					.putString("poiK_1", entity.getKcode().substring(0, 3));
			bundle
					.putString("poiK_2", entity.getKcode().substring(3, 6));
			bundle
					.putString("poiK_3", entity.getKcode().substring(6, 9));
			bundle.putString("returnpage", "最近使用");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
