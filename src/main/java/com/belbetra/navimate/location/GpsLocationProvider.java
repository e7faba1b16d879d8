/*
 * Runs the GPS session: startGps attaches the NMEA, status and location listeners to the Android
 * LocationManager and starts a GpsWatchdog thread, and stopGps detaches them, stops the watchdog
 * and releases everything. The package-private fields hold the latest fix and the satellite
 * arrays; the listeners write them, and the listeners and the watchdog report them through
 * callback. After stopGps this object is spent, because release nulls its arrays and listeners, so
 * a new provider has to be built to restart.
 */
package com.belbetra.navimate.location;

import android.content.Context;
import android.location.LocationManager;

public class GpsLocationProvider {
	
	private static final int TIMEOUT_MS = 5000;
	private static final int WAIT_TIMEOUT_MS = 5000;	// 5 seconds;
	
	private static final int MAX_SATELLITES = 32;
	
	private static final int UPDATE_INTERVAL_MS = 1000; //1 second
	
	static final int TYPE_SATELLITE_UPDATE = 8;
	static final int TYPE_GPS_DISABLED = 9;
	
	public static GpsLocationProvider instance = null;
	/**
	 * Volatile because the watchdog thread polls it while other threads set and clear it.
	 */
	public static volatile boolean running = false;
	
	private Context context = null;
	
	/**
	 * Because it is a string literal, this lock is the same interned object wherever that literal
	 * is used.
	 */
	String syncLock = "location_Synchronized";
	
	LocationManager locationManager = null;
	
	private String provider = null;
	private GpsNmeaListener nmeaListener = null;
	GpsStatusListener gpsStatusListener = null;
	private GpsLocationListener locationListener = null;
	
	// gps data
	double latitude = 0.0f, longitude = 0.0f;
	float accuracy = 0.0f; 
	double altitude = 0.0f;
	float bearing = 0.0f;
	long fixTime = 0;
	float speed = 0.0f;
	int satelliteCount = 0;
	
	int[] satellitePrns = null;
	float[] satelliteSnrs = null;
	
	float[] satelliteElevations = null;
	float[] satelliteAzimuths = null;
	
	int satelliteInfoA = 0;
	int satelliteInfoB = 0;
	int satelliteInfoC = 0;
	
	private long minTime = UPDATE_INTERVAL_MS;
	private float minDistance = 0;
	
	private Thread watchdogThread = null;
	
	/**
	 * The number of watchdog ticks to skip before it checks fix age; each fix resets it to 5.
	 */
	int pendingCycles = 5;
	boolean hasSatelliteData = false;
	boolean fixUpdated = false;
	
	long lastFixTime = 0;
	long lastSatelliteTime = 0;
	
	LocationCallback callback = null;
	
	
	public GpsLocationProvider(Context context, LocationCallback cb) {
		if (context != null) {
			this.context = context;
			
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		
		// allocate memory
		satellitePrns = new int[MAX_SATELLITES];
		satelliteSnrs = new float[MAX_SATELLITES];
		
		satelliteElevations = new float[MAX_SATELLITES];
		satelliteAzimuths = new float[MAX_SATELLITES];
		
		callback = cb;
		
		// obtain listeners		
		nmeaListener = new GpsNmeaListener(this);
		gpsStatusListener = new GpsStatusListener(this);
		locationListener = new GpsLocationListener(this);
		instance = this;
	}
	
	
	public void release() {
		context = null;
		provider = null;
		satellitePrns = null;
		satelliteSnrs = null;
		satelliteElevations = null;
		satelliteAzimuths = null;
		locationManager = null;
		nmeaListener = null;
		gpsStatusListener = null;
		locationListener = null;
		running = false;
		instance = null;
	}
	
	
	public void setCallback(LocationCallback cb) {
		callback = cb;
	}
	
	
	/**
	 * Single-digit PRNs are padded to two digits and matched against the comma-separated fields.
	 * For example, prn 5 becomes "05" and matches "04,05,12", and prn 30 does not match "3.2*30".
	 */
	public boolean containsPrn(int prn, String filter) {
		String prnText = String.valueOf(prn);
		
		if (prnText.length() < 1) {
			return false;
		}
		
		if (prnText.length() == 1) {
			prnText = "0" + prnText;
		}
		
		// Commas on both sides let the first and last fields match as whole fields, e.g. "12" at
		// the end of "04,05,12".
		return -1 != ("," + filter + ",").indexOf("," + prnText + ",");
	}
	
	
	public int startGps() {
		
		int retVal = -1;
		
		try {
			if (locationManager == null) {
				// A null constructor context makes this throw, and the catch turns that into a
				// return of -1.
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}
			
			provider = LocationManager.GPS_PROVIDER;
			
			locationManager.addNmeaListener(nmeaListener);
			locationManager.addGpsStatusListener(gpsStatusListener);
			locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);	
			
			// The watchdog starts only after all three registrations succeed; a failure before
			// this point leaves the result at -1.
			instance.startWatchdog();
			retVal = 0;
			
		} catch (Exception e) {
			
		}
		
		return retVal;
	}
	
	
	public int stopGps() {
		
		try {
			// provider is set only once startGps got past its lookup, so listeners are removed
			// only after a start attempt.
			if (provider != null && locationManager != null) {
				locationManager.removeNmeaListener(nmeaListener);
				locationManager.removeGpsStatusListener(gpsStatusListener);
				locationManager.removeUpdates(locationListener);
				provider = null;
			}
			
			locationManager = null;
			
			instance.stopWatchdog();
			
			// release clears instance and running, so LocationController.startProvider builds a
			// fresh provider next time.
			release();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	
	public void stopWatchdog() {
		
		running = false;
		
		try {
			if (watchdogThread != null && watchdogThread.isAlive()) {
				watchdogThread.join(TIMEOUT_MS);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		watchdogThread = null;
	}
	
	
	public void startWatchdog() {
		
		stopWatchdog();
		
		running = true;
		watchdogThread = new Thread(new GpsWatchdog(this));
		watchdogThread.start();
	}
	
	
}
