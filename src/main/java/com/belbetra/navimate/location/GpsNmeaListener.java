/*
 * Logs each NMEA batch and reads the first $GPGSA sentence in it, taking the field after the
 * second comma, which is the GSA fix mode. Unless that mode is 1, the rest of the sentence is
 * handed to GpsStatusListener as a satellite filter for its next status event. For example,
 * "$GPGSA,A,3,04,05,..." gives mode 3 and the filter "04,05,...".
 */
package com.belbetra.navimate.location;

import android.location.GpsStatus;

import com.belbetra.navimate.util.LogUtil;

public class GpsNmeaListener implements GpsStatus.NmeaListener {

	final GpsLocationProvider provider;
	

	public GpsNmeaListener(GpsLocationProvider provider) {
		this.provider = provider;
	}
	
	
	public void onNmeaReceived(long timestamp, String nmea) {
		
		LogUtil.writeLogFile(nmea, true);
		
		// extract GSA
		int index = -1;
		index = nmea.indexOf("$GPGSA");
		if (-1 != index) {
			
			String gsaText = "";
			// Only a sentence followed by CRLF is parsed; a trailing GSA sentence without one is
			// skipped.
			int endIndex =  nmea.indexOf("\r\n", index);
			
			if (-1 != endIndex && endIndex > index) {
				gsaText = nmea.substring(index, endIndex);
			
				if (gsaText.startsWith("$GPGSA")) {
					String gsvText = "";
					// read the field after the second comma
					index = gsaText.indexOf(",", 0);
					index = gsaText.indexOf(",", index + 1);
					index += 1;
					
					if (-1 != index) {
					
						endIndex = gsaText.indexOf(",", index);
						if (-1 != endIndex && endIndex > index) {
							String countText = gsaText.substring(index, endIndex);
							
							int count = Integer.valueOf(countText).intValue();
							
							if (count != 1) {
								
								// the remaining fields are used as the satellite PRN filter
								index = endIndex + 1;
								
								gsvText = gsaText.substring(index);
								
								if (provider.gpsStatusListener != null) {
									provider.gpsStatusListener.setSatelliteFilter(gsvText);
								}
							}
						}
					}
				}
			}
		}
	}

	
}
