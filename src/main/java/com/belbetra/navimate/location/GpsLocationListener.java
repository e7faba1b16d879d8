/*
 * Turns each Android GPS fix into callback events: it logs the fix, copies its fields into the
 * shared GpsLocationProvider and reports the position. It then reports any satellite snapshot left
 * by GpsStatusListener, sends a satellite-update raw event and marks the controller GPS-ready. The
 * fixUpdated and lastFixTime values written here steer the fallback selection in GpsStatusListener
 * and the silence check in GpsWatchdog.
 */
package com.belbetra.navimate.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.LogUtil;

/**
 * Every fix resets the watchdog countdown and, while LocationController.awaitingFix is true (it
 * stays so), is processed and reported.
 */
public class GpsLocationListener implements LocationListener {

	final GpsLocationProvider provider;
	
	/**
	 * Set by the first onProviderEnabled and never cleared, so a disable seen before any enable is
	 * ignored.
	 */
	private boolean enabled;
	
	GpsLocationListener(GpsLocationProvider provider) {
		this.provider = provider;
		enabled = false;
	}

	
	@Override
	public void onLocationChanged(Location location) {
		
		LogUtil.writeLogFile("[onLocationChanged]\r\n", true);
		LogUtil.writeLogFile("Lat:" + String.valueOf(location.getLatitude()) + ",Lon:" + String.valueOf(location.getLongitude())
				+ ",hasA:" + String.valueOf(location.hasAltitude()) + ",Alt:" + String.valueOf(location.getAltitude())
				+ ",hasB:" + String.valueOf(location.hasBearing()) + ",Bea:" + String.valueOf(location.getBearing())
				+ ",hasS:" + String.valueOf(location.hasSpeed()) + ",Speed:" + String.valueOf(location.getSpeed())
				+ ",Acc:" + String.valueOf(location.getAccuracy()) + ",Time:" + String.valueOf(location.getTime())
				+ "\r\n", true);
		
		// set timeout to 5 cycles
		provider.pendingCycles = 5;
		
		if (LocationController.awaitingFix) {
			
			// fixUpdated is true only for a new timestamp; if two fixes are both stamped 1000, it
			// is false on the second.
			if (provider.fixTime != location.getTime()) {
				provider.fixUpdated = true;
				
			} else {
				provider.fixUpdated = false;
			}
			
			provider.fixTime = location.getTime();
			
			// update lat, lon, accuracy
			
			
			provider.latitude = location.getLatitude();
			provider.longitude = location.getLongitude();
			// Absent optional fields become zero, so a zero accuracy, altitude, bearing or speed
			// can mean the value is unknown.
			provider.accuracy = location.hasAccuracy() ? location.getAccuracy() : 0.0f;
			provider.altitude = location.hasAltitude() ? location.getAltitude() : 0;
			provider.bearing = location.hasBearing() ? location.getBearing() : 0.0f;
			provider.speed = location.hasSpeed() ? location.getSpeed() : 0.0f;
			
			synchronized (provider.syncLock) {	
				
		    	provider.callback.onLocation(LocationController.TYPE_GPS, 
		    				provider.latitude, provider.longitude, (int) provider.accuracy, 
		    				provider.altitude, provider.bearing, provider.fixTime, provider.speed, null, null);
		    }

			if (provider.hasSatelliteData) {
			
				provider.callback.onSatelliteInfo(provider.satelliteCount, 
													provider.satellitePrns, provider.satelliteSnrs,
													provider.satelliteElevations, provider.satelliteAzimuths,
													provider.satelliteInfoA, provider.satelliteInfoB, provider.satelliteInfoC);
				
				// reset the flag if too old
				long timePassed = System.currentTimeMillis() - provider.lastSatelliteTime;
				// Satellite data more than 5 s old is still sent once here, then flagged stale, so
				// neither this path nor the watchdog resends it until GpsStatusListener refreshes
				// it.
				if (timePassed > 5000L) {
					provider.hasSatelliteData = false;
				}
			}
			
			// Stamped after reporting; the watchdog stays quiet while this is less than 5 s old.
			provider.lastFixTime = System.currentTimeMillis();
			
			// send a notification
			provider.callback.onRawData(GpsLocationProvider.TYPE_SATELLITE_UPDATE, null);

		    // LocationController.instance must exist before the first fix, since it is
		    // dereferenced here.
		    LocationController.instance.gpsReady = true;	
		}
	}

	
	@Override
	public void onProviderDisabled(String providerName) {
		if (enabled) {
			
			byte[] buffer = new byte[8];
			// The payload is two little-endian ints, 8 then 1, at offsets 0 and 4.
			ByteFormatUtil.writeIntLe(8, buffer, 0);
			ByteFormatUtil.writeIntLe(1, buffer, 4);
			
			provider.callback.onRawData(GpsLocationProvider.TYPE_GPS_DISABLED, buffer);
	 
			LocationController.instance.gpsReady = false;
		}
 	}

 	
	@Override
	public void onProviderEnabled(String providerName) {
		enabled = true;
	}

	
	@Override
	public void onStatusChanged(String providerName, int status, Bundle extras) {

	}

}
