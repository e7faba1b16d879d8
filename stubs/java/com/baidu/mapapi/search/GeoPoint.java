/*
 * Stand-in for the Baidu map library's point (not rebuilt): a position in millionths of a degree.
 */
package com.baidu.mapapi.search;

public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
