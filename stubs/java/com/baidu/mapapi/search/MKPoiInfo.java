/*
 * Stand-in for the Baidu map library's place (not rebuilt): name, address and point.
 */
package com.baidu.mapapi.search;

public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
}
