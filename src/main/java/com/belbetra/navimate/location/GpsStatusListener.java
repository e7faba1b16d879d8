/*
 * On each satellite-status event, copies the PRN, SNR, elevation and azimuth of up to 32
 * satellites from the Android GpsStatus into the provider's arrays. It also updates
 * satelliteCount, hasSatelliteData and lastSatelliteTime, which GpsLocationListener and
 * GpsWatchdog report. A pending filter from GpsNmeaListener selects satellites by PRN; otherwise
 * only satellites used in the fix with a positive SNR are kept. If fewer than 3 are kept while a
 * new fix is less than 3 s old, the arrays are refilled from every satellite with a positive SNR.
 */
package com.belbetra.navimate.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.belbetra.navimate.util.LogUtil;

import java.util.Iterator;

public class GpsStatusListener implements GpsStatus.Listener {

	final GpsLocationProvider provider;
	/**
	 * Empty means no filter; it is cleared after one use, so each GSA-derived filter applies to a
	 * single status event.
	 */
	private String satelliteFilter;
	
	
	public GpsStatusListener(GpsLocationProvider provider) {
		
		this.provider = provider;
		
		satelliteFilter = "";
	}

	
	void setSatelliteFilter(String filter) {
		satelliteFilter = filter;
	}
	
	
	public void onGpsStatusChanged(int event) {
		
		int totalSatellites = 0;
		int selectionType = 0;
		
		if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS && provider.locationManager != null) {
			
			GpsStatus status = provider.locationManager.getGpsStatus(null);
			
			// update satellite count, but may exceed limitation
			provider.satelliteCount = status.getMaxSatellites();
			
			// This first holds the platform maximum capped at 32, and is lowered later to the
			// number of satellites actually copied.
			provider.satelliteCount = provider.satelliteCount < 32 ? provider.satelliteCount : 32;
			
			// update satellite prn and signal strength info
			int i = 0;
			
			if (provider.satelliteCount > 0) {
				Iterable<GpsSatellite> satellites = status.getSatellites();
				Iterator<GpsSatellite> satellitesIterator = satellites.iterator();
				
				if (satellitesIterator != null) {
					if (satelliteFilter.length() > 0) {
					  	
						selectionType = 1;
					  	totalSatellites = 0;
					  	i = 0;
					  	while (satellitesIterator.hasNext()) {
					  		totalSatellites++;
					  		// The arrays hold 32 entries. totalSatellites only feeds the log and
					  		// stops counting at the cap.
					  		if (i >= 32) {
					  			break;
					  		}
					  		
					  		GpsSatellite satellite = satellitesIterator.next();
					  		
					  		if (provider.containsPrn(satellite.getPrn(), satelliteFilter)) {
					  		
						  		provider.satellitePrns[i] = satellite.getPrn();
						  		provider.satelliteSnrs[i] = satellite.getSnr();
								
								provider.satelliteElevations[i] = satellite.getElevation();
							  	provider.satelliteAzimuths[i] = satellite.getAzimuth();
						  		i++;
					  		}
					  	}
					  	
					  	satelliteFilter = "";
					  	
					} else {
						
						selectionType = 2;
						totalSatellites = 0;
						i = 0;
						while (satellitesIterator.hasNext()) {
					  		totalSatellites++;
					  		if (i >= 32) {
					  			break;
					  		}
					  		
					  		GpsSatellite satellite = satellitesIterator.next();
					  		
					  		if (satellite.usedInFix() && satellite.getSnr() > 0) {
					  			
					  			provider.satellitePrns[i] = satellite.getPrn();
						  		provider.satelliteSnrs[i] = satellite.getSnr();
								
								provider.satelliteElevations[i] = satellite.getElevation();
							  	provider.satelliteAzimuths[i] = satellite.getAzimuth();
					    		i++;
					  		}
					  	}
					}
				}
					
				// A fresh iterator is needed because the first pass consumed the previous one.
				satellites = status.getSatellites();
				satellitesIterator = satellites.iterator();
				
				if (satellitesIterator != null) {
					// Example: the filter kept 2 satellites and the last fix came 1 s ago with a
					// new timestamp, so this pass refills from index 0 with every satellite whose
					// SNR is positive.
					if (i < 3 && (System.currentTimeMillis() - provider.lastFixTime) < 3000 
							&& provider.fixUpdated) {
						
						selectionType = 3;
						totalSatellites = 0;
						i = 0;
						while (satellitesIterator.hasNext()) {
					  		totalSatellites++;
					  		if (i >= 32) {
					  			break;
					  		}
					  		
					  		GpsSatellite satellite = satellitesIterator.next();
					  		
					  		if (satellite.getSnr() > 0) {
					  			
					  			provider.satellitePrns[i] = satellite.getPrn();
						  		provider.satelliteSnrs[i] = satellite.getSnr();
								
								provider.satelliteElevations[i] = satellite.getElevation();
							  	provider.satelliteAzimuths[i] = satellite.getAzimuth();
					    		i++;
					  		}
					  	}
					}
				}
			
		  	}
			
			// Keeps the smaller of i and the capped maximum, e.g. 7 copied out of 32 gives 7;
			// hasSatelliteData is set even when 0 were copied.
			provider.satelliteCount = i >= provider.satelliteCount ? provider.satelliteCount : i;
			provider.hasSatelliteData = true;
			provider.lastSatelliteTime = System.currentTimeMillis();
			
			LogUtil.writeLogFile("[onGpsStatusChanged] totalSatellites: " + totalSatellites 
								+ ", mSvCount: " + provider.satelliteCount + ", selectionType: " + selectionType + "\r\n", true);
		}
	}
}
