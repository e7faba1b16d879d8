/*
 * Once the page finishes loading, this centres the map on the activity's city coordinates, loads
 * road data, then searches for the scanned point by its code, name and address.
 */
package com.belbetra.navimate.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RCScanLocWebClient extends WebViewClient {
	final RCScanLocActivity activity;

	RCScanLocWebClient(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// cityX and cityY are written in unquoted, so they become number literals in the script.
		activity.webView.loadUrl("javascript:MapLoad(" + this.activity.cityX
				+ "," + this.activity.cityY + ");");
		activity.webView.loadUrl("javascript:LoadRoadMess();");
		activity.webView
				.loadUrl("javascript:ex_searchPoiByKeyCode('"
						+ jsString(this.activity.scanKCode) + "','"
						+ jsString(this.activity.displayName) + "','"
						+ jsString(this.activity.displayAddress) + "');");
	}

	static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
					|| c == '>' || c == '%' || c == '&' || c == 0x2028
					|| c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
