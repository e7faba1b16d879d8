/*
 * Location callback that keeps the latest fix from each of two providers in its own
 * CldLocationInfo. GPS fixes go to gpsLocation and Baidu fixes go to networkLocation; each fix
 * overwrites the stored fields and marks the holder valid. Fixes from any other provider,
 * satellite info and raw data are ignored. Callers read fixes through the getters, and the setters
 * swap in a different holder.
 */
package com.belbetra.navimate.activity;

import com.belbetra.navimate.entity.CldLocationInfo;
import com.belbetra.navimate.location.LocationCallback;
import com.belbetra.navimate.location.LocationController;

public class NaviLocationListener implements LocationCallback
{
	private CldLocationInfo gpsLocation = null;
	private CldLocationInfo networkLocation = null;
	
	/**
	 * Both holders exist from construction, so onLocation fills them without null checks and the
	 * getters return null only after a setter passes null.
	 */
	public NaviLocationListener()
	{
		gpsLocation = new CldLocationInfo();
		networkLocation = new CldLocationInfo();
	}
	
	public CldLocationInfo getGpsLocation()
	{
		return this.gpsLocation;
	}
	
	@Override
	public void onLocation(int provider, double latitude, double longitude, int accuracy, double altitude, 
	        float bearing, long time, float speed, String provinceName, String cityName)
	{
		// The same object is updated field by field rather than replaced, so a caller holding the
		// reference from a getter also sees later fixes.
		if (provider == LocationController.TYPE_GPS)
		{
			gpsLocation.setLocType(provider);
			gpsLocation.setLatitude(latitude);
			gpsLocation.setLongitude(longitude);
			gpsLocation.setAccuracy(accuracy);
			gpsLocation.setAltitude(altitude);
			gpsLocation.setBearing(bearing);
			gpsLocation.setTime(time);
			gpsLocation.setSpeed(speed);
			gpsLocation.setValid(true);
		} else if (provider == LocationController.TYPE_BAIDU)
		{
			networkLocation.setLocType(provider);
			networkLocation.setLatitude(latitude);
			networkLocation.setLongitude(longitude);
			networkLocation.setAccuracy(accuracy);
			networkLocation.setAltitude(altitude);
			networkLocation.setBearing(bearing);
			networkLocation.setTime(time);
			networkLocation.setSpeed(speed);
			networkLocation.setValid(true);
		}
    }
	
	@Override
	public void onSatelliteInfo(int provider, int[] satellites, float[] heights, float[] snr, float[] azimuths,
	        int used, int flag1, int dop)
    {
    }

	@Override
	public void onRawData(int provider, byte[] rawData)
    {
    }

	public void setGpsLocation(CldLocationInfo gpsLocation)
	{
		this.gpsLocation = gpsLocation;
	}

	public CldLocationInfo getNetworkLocation()
	{
		return networkLocation;
	}

	public void setNetworkLocation(CldLocationInfo networkLocation)
	{
		this.networkLocation = networkLocation;
	}
}
