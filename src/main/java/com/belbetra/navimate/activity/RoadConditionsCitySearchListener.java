package com.belbetra.navimate.activity;

import com.belbetra.navimate.appframe.CityResolverListener;
import com.belbetra.navimate.entity.CityInfo;

/**
 * Waits for the app-wide location to resolve the user's city (AppConfig stores it), then stops
 * listening and lets the screen go on with callbackHandler 2.
 */
class RoadConditionsCitySearchListener implements CityResolverListener {
	final RoadConditionsActivity activity;

	RoadConditionsCitySearchListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityResolved(CityInfo city) {
		if (city != null) {
			activity.appConfig.setListener(null);
			activity.callbackHandler.sendEmptyMessage(2);
		}
	}
}
