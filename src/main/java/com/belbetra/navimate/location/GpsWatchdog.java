package com.belbetra.navimate.location;

/**
 * Ticks once per second while GpsLocationProvider.running is set. Once pendingCycles reaches zero
 * and the last fix is more than 5 s old, every tick resends satellite data if present, and sends
 * raw type 8.
 */
class GpsWatchdog implements Runnable {
	
	final GpsLocationProvider provider;
	
	GpsWatchdog(GpsLocationProvider provider) {
		this.provider = provider;
	}
	
	
	@Override
	public void run() {
		while (GpsLocationProvider.running) {
			// make sure there is no fix
			if (provider.pendingCycles > 0) {
				
				provider.pendingCycles--;
				
			} else {
			
				long timePassed = System.currentTimeMillis() - provider.lastFixTime;
				if (timePassed > 5000L) {
					
					// output satellite-only information
					if (provider.hasSatelliteData) {
						
						provider.callback.onSatelliteInfo(provider.satelliteCount, 
														provider.satellitePrns, provider.satelliteSnrs,
														provider.satelliteElevations, provider.satelliteAzimuths,
														provider.satelliteInfoA, provider.satelliteInfoB, provider.satelliteInfoC);
						
						// reset the flag if too old
						timePassed = System.currentTimeMillis() - provider.lastSatelliteTime;
						// Stale satellite data is still sent once more before the flag is cleared.
						if (timePassed > 5000L) {
							provider.hasSatelliteData = false;
						}
					}
					
					// send a notification
					provider.callback.onRawData(GpsLocationProvider.TYPE_SATELLITE_UPDATE, null);
				}
				
			}
			
			try {
				Thread.sleep(1000L);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
