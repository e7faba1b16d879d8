/*
 * Stand-in for the Baidu map library's search (not rebuilt). A place search in a city asks
 * android.location.Geocoder for the city and keyword and answers the listener on the main thread
 * with the places it names: error 0 with the places, or 100 when it knows none.
 */
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	private final Context context;
	private final MKSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MKSearch(Context context, MKSearchListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public int poiSearchInCity(String city, String key) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocationName(city + key, 10);
			for (Address address : addresses) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = address.getFeatureName();
				poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
				poi.pt = new GeoPoint((int) (address.getLatitude() * 1e6), (int) (address.getLongitude() * 1e6));
				pois.add(poi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(new MKPoiResult(pois), 0, pois.isEmpty() ? 100 : 0);
			}
		});
		return 0;
	}
}
