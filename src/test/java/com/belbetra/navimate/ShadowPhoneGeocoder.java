package com.belbetra.navimate;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's geocoding service, which Robolectric answers only per Geocoder instance: every
 * position is answered with the place set here (none by default).
 */
@Implements(Geocoder.class)
public class ShadowPhoneGeocoder {
	public static volatile Address place = null;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> result = new ArrayList<Address>();
		if (place != null) {
			result.add(place);
		}
		return result;
	}
}
