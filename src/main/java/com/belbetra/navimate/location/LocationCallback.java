/*
 * Receives the output of every source: positions tagged with a LocationController TYPE_ constant,
 * raw events tagged with a provider event code, and satellite snapshots as parallel arrays.
 */
package com.belbetra.navimate.location;

public interface LocationCallback {

	public void onLocation(int type, double latitude, double longitude, 
			int accuracy, double altitude, float bearing, long time, float speed,
			String province, String city);
	
	public void onRawData(int type, byte[] buff);
	
	public void onSatelliteInfo(int satellitesCount, int[] satellitePrns, float[] satelliteSnrs, 
			float[] satelliteElevations, float[] satelliteAzimuths, int satelliteInfoA, int satelliteInfoB, int satelliteInfoC);
	
	
}
