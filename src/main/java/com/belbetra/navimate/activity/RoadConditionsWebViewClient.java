package com.belbetra.navimate.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the map page has loaded, loads the road conditions around the stored city.
 */
class RoadConditionsWebViewClient extends WebViewClient {
	final RoadConditionsActivity activity;

	RoadConditionsWebViewClient(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadRoadConditions(Long.parseLong(activity.appConfig.getPref("cityCldX", "0")),
				Long.parseLong(activity.appConfig.getPref("cityCldY", "0")));
	}
}
