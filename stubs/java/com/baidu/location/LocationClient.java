/*
 * Stand-in for the Baidu location SDK's client (not rebuilt). While started it hands its listeners,
 * every scan span, a fix made from the phone's own last known location (WGS-84, or bd09ll when that
 * coordinate type is asked for), with the province and city that android.location.Geocoder gives
 * for it; nothing while the phone knows no location.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.Datum;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable scan = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			if (started) {
				// A span under 1000 ms, including the default 0, repeats every second here,
				// whereas the Baidu SDK locates only once.
				handler.postDelayed(this, Math.max(option.scanSpan, 1000));
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (int i = 0; i < PROVIDERS.length && last == null; i++) {
			last = manager.getLastKnownLocation(PROVIDERS[i]);
		}
		if (last == null) {
			return null;
		}
		String province = null;
		String city = null;
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(),
					last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				province = addresses.get(0).getAdminArea();
				city = addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		double[] position = { last.getLongitude(), last.getLatitude() };
		// Any other type, including gcj02 or none, gives WGS-84 here, whereas the Baidu SDK
		// answers in GCJ-02.
		if ("bd09ll".equals(option.coorType)) {
			position = Datum.wgs84ToGcj02(position[0], position[1]);
			position = Datum.gcj02ToBd09(position[0], position[1]);
		}
		return new BDLocation(position[1], position[0], last.getAccuracy(), province, city);
	}
}
