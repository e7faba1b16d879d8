package com.belbetra.navimate.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the map page has loaded, centres it on the city and marks the place by its K code.
 */
class ScanKCodeLocWebViewClient extends WebViewClient {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocWebViewClient(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.loadUrl("javascript:MapLoad(" + activity.cityX + "," + activity.cityY + ");");
		view.loadUrl("javascript:ex_searchPoiByKeyCode('" + RCScanLocWebClient.jsString(activity.poiKey) + "','"
				+ RCScanLocWebClient.jsString(activity.displayName) + "','"
				+ RCScanLocWebClient.jsString(activity.displayAddress) + "');");
	}
}
