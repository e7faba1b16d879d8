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

import standin.Datum;

public class CldAppJni {
	private static final double UNIT = 3600000.0;
	private static final int GRID = 31622;
	private static final double WEST = 70.0;
	private static final double SOUTH = 5.0;
	private static final double SPAN = 70.0;

	public static int cld54bffd95ecba0f8e() {
		return 0;
	}

	public static int cldfeae6793b065286f() {
		return 0;
	}

	public static int clde20e08d9bfd60d10(int year, int month, int day) {
		return 0;
	}

	/**
	 * type 0: a GPS (WGS-84) fix; type 2: a Baidu bd09ll fix.
	 */
	public static int cld0edb95bd1779300f(double lon, double lat, double alt, int type, CldCoord out) {
		double[] gcj = type == 2 ? Datum.bd09ToGcj02(lon, lat) : Datum.wgs84ToGcj02(lon, lat);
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
}
