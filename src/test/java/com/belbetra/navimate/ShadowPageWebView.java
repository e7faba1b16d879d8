package com.belbetra.navimate;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Robolectric runs no page, and its WebView keeps only the last URL: this one keeps every URL
 * loaded, in order, so a test can read the calls the app makes into the page. It also keeps
 * those loaded from a thread other than the main one, which a WebView does not allow.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
	private final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> offMainThread = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		loaded.add(url);
		if (Looper.myLooper() != Looper.getMainLooper()) {
			offMainThread.add(url);
		}
		super.loadUrl(url, headers);
	}

	static List<String> loaded(WebView view) {
		ShadowPageWebView page = Shadow.extract(view);
		return page.loaded;
	}

	static List<String> offMainThread(WebView view) {
		ShadowPageWebView page = Shadow.extract(view);
		return page.offMainThread;
	}
}
