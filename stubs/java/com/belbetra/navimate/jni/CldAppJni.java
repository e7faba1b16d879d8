/*
 * Stand-in, written in Java, for the app's native libraries navione and cldcoordconv, which are not
 * in the tree. The method names are those the code calls. Map coordinates here are GCJ-02 degrees
 * times 3,600,000 (the unit of x and y in the city_info.xml asset); a K code numbers the cell of a
 * 31622 x 31622 grid over longitude 70..140 and latitude 5..75 that holds the position.
 */
package com.belbetra.navimate.jni;

import com.belbetra.navimate.entity.PoiEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CldAppJni {
	private static final double UNIT = 3600000.0;
	private static final int GRID = 31622;
	private static final double WEST = 70.0;
	private static final double SOUTH = 5.0;
	private static final double SPAN = 70.0;
	private static final double AXIS = 6378245.0;
	private static final double ECCENTRICITY = 0.00669342162296594323;

	/** The date handed in for the next conversion (year, month 1..12, day). */
	static int[] fixDate = new int[3];

	public static int cld54bffd95ecba0f8e() {
		return 0;
	}

	public static int cldfeae6793b065286f() {
		return 0;
	}

	public static int clde20e08d9bfd60d10(int year, int month, int day) {
		fixDate = new int[] { year, month, day };
		return 0;
	}

	/**
	 * type 0: a GPS (WGS-84) fix; type 2: a Baidu bd09ll fix.
	 */
	public static int cld0edb95bd1779300f(double lon, double lat, double alt, int type, CldCoord out) {
		double[] gcj = type == 2 ? fromBd09(lon, lat) : fromWgs84(lon, lat);
		out.lX = (int) Math.round(gcj[0] * UNIT);
		out.lY = (int) Math.round(gcj[1] * UNIT);
		out.kcode = cell(gcj[0], WEST) * GRID + cell(gcj[1], SOUTH);
		return 0;
	}

	public static int cld90bbd7951e67fd72(String kcode, LocCoord out) {
		int code = Integer.parseInt(kcode.trim());
		out.dLongitue = WEST + (code / GRID + 0.5) * SPAN / GRID;
		out.dLatitue = SOUTH + (code % GRID + 0.5) * SPAN / GRID;
		return 0;
	}

	/**
	 * Puts the places whose name holds the keyword first, keeping the order within both groups.
	 */
	public static int PoiSort(PoiEntity[] pois, int mode, String keyword) {
		List<PoiEntity> matches = new ArrayList<PoiEntity>();
		List<PoiEntity> others = new ArrayList<PoiEntity>();
		for (PoiEntity poi : pois) {
			(poi.getName() != null && poi.getName().contains(keyword) ? matches : others).add(poi);
		}
		matches.addAll(others);
		matches.toArray(pois);
		return 0;
	}

	/**
	 * Unpacks zlib data; returns the unpacked length, or -1 when the data cannot be unpacked.
	 */
	public static int zipData(byte[] src, int srcOff, int srcLen, byte[] dst, int dstOff, int dstLen, int flag) {
		Inflater inflater = new Inflater();
		inflater.setInput(src, srcOff, srcLen);
		try {
			return inflater.inflate(dst, dstOff, dstLen);
		} catch (DataFormatException e) {
			return -1;
		} finally {
			inflater.end();
		}
	}

	private static int cell(double degrees, double origin) {
		int index = (int) ((degrees - origin) / SPAN * GRID);
		return Math.max(0, Math.min(GRID - 1, index));
	}

	private static double[] fromBd09(double lon, double lat) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		return new double[] { z * Math.cos(theta), z * Math.sin(theta) };
	}

	private static double[] fromWgs84(double lon, double lat) {
		double x = lon - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x, y, 160.0, 320.0);
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x, x, 150.0, 300.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - ECCENTRICITY * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((AXIS * (1 - ECCENTRICITY)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lon + dLon, lat + dLat };
	}

	/** The periodic part of the GCJ-02 offset: short waves along x, longer ones along b. */
	private static double wave(double x, double b, double s3, double s4) {
		double pi = Math.PI;
		double w = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		w += (20.0 * Math.sin(b * pi) + 40.0 * Math.sin(b / 3.0 * pi)) * 2.0 / 3.0;
		w += (s3 * Math.sin(b / 12.0 * pi) + s4 * Math.sin(b * pi / 30.0)) * 2.0 / 3.0;
		return w;
	}
}
