/*
 * Front end for the three location sources: it creates GpsLocationProvider, NetworkLocator and
 * BaiduLocationManager on demand through their static instance fields, starts or stops them by
 * type and gives them a common LocationCallback. It also holds static settings that the sources
 * read directly, namely scanSpan for polling intervals and outputEnabled for gating Baidu output.
 * The latest controller becomes instance, and GpsLocationListener sets its gpsReady flag.
 */
package com.belbetra.navimate.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationController {
	
	public static final int TYPE_ALL = 0; 
	public static final int TYPE_GPS = 1;
	public static final int TYPE_NETWORK = 2;
	public static final int TYPE_BAIDU = 3;
	
	public static LocationController instance = null;
	
	public static int scanSpan = 10000;
	
	/**
	 * Set by BaiduLocationManager.start and after an unparsable network reply, and cleared after
	 * each successful network fix; Baidu results are dropped while it is false.
	 */
	public static boolean outputEnabled = false;
	/**
	 * Starts true and stays so: every GPS fix is processed.
	 */
	public static boolean awaitingFix = true;
	
	public boolean gpsReady = false;
	public boolean networkReady = false;
	
	public double gpsLatitude = 0.0f;
	public double gpsLongitude = 0.0f;
	
	public double networkLatitude = 0.0f;
	public double networkLongitude = 0.0f;

	
    private LocationManager locationManager = null;
	private Context context = null;
	
    /**
     * Only the two-argument constructor sets this and setCallback does not, so sources created
     * later by startProvider or setScanSpan get whatever value it holds.
     */
    private LocationCallback callback = null; 
	
	
	public LocationController(Context c) {
        context = c;
        instance = this;
    }
    

	public LocationController(Context c, LocationCallback cb) {
        context = c;
        callback = cb;
        instance = this;
    }  
    
    
    public void stopProvider(int type) {
    	// Any type other than TYPE_GPS stops both the network locator and the Baidu client.
    	if (type == TYPE_GPS) {
    		if (GpsLocationProvider.instance != null) {
        		GpsLocationProvider.instance.stopGps();
        	}
    		
    	} else {
    		if (NetworkLocator.instance != null) {
    			NetworkLocator.instance.stop();
    		}
    		
    		if (BaiduLocationManager.instance != null) {
    			BaiduLocationManager.instance.stop();
    		}
    	}
    }
    
  
    public void setCallback(LocationCallback cb) {
    	
    	// Missing sources are created first, then cb is set on all three, so existing sources
    	// switch to the new receiver.
    	if (BaiduLocationManager.instance == null) {
    		BaiduLocationManager.instance = new BaiduLocationManager(context, cb);
    	}
    	
    	BaiduLocationManager.instance.setCallback(cb);
    	
    	// gps
    	if (GpsLocationProvider.instance == null) {
    		GpsLocationProvider.instance = new GpsLocationProvider(context, cb);
    	}
    	
    	GpsLocationProvider.instance.setCallback(cb);
    	
    	// network
    	if (NetworkLocator.instance == null) {
    		NetworkLocator.instance = new NetworkLocator(context, cb);
    	}
    	
    	NetworkLocator.instance.setCallback(cb);
    }


	public boolean getLastPosition(double[] position) {
		
		boolean retVal = false;
		
		// GPS coordinates take priority over network ones; position needs at least two slots and
		// is left untouched when false is returned.
		if (gpsReady) {
			position[0] = gpsLatitude;
			position[1] = gpsLongitude;
			
			retVal = true;
			
		} else if (networkReady) {
			position[0] = networkLatitude;
			position[1] = networkLongitude;
			
			retVal = true;
			
		} else {
			// nothing to do here
		}
		
		return retVal;
	}
	
	
    public void startProvider(int type) {
    	// Each branch runs only while that source's running or started flag is clear, so repeated
    	// calls do not restart it; an unknown type does nothing.
    	if (type == TYPE_GPS && !GpsLocationProvider.running) {
    		
    		if (GpsLocationProvider.instance == null) {
        		GpsLocationProvider.instance = new GpsLocationProvider(context, callback);
        	}
    		
    		GpsLocationProvider.instance.startGps();
    		
    	} else if (type == TYPE_NETWORK && !NetworkLocator.running) {
    		
    		if (NetworkLocator.instance == null) {
    			NetworkLocator.instance = new NetworkLocator(context, callback);
    		}
    		
    		NetworkLocator.instance.start();
    		
    	} else if (type == TYPE_BAIDU && !BaiduLocationManager.started) {
    		
    		if (BaiduLocationManager.instance == null) {
    			BaiduLocationManager.instance = new BaiduLocationManager(context, callback);
    		}
    		
    		BaiduLocationManager.instance.start();
    	}	
    }
    
    
    public int isProviderEnabled(int type) {
		
    	if (locationManager == null) {
    		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    	}
    	
    	if (type == TYPE_GPS) {
    		// 0 means enabled and -1 means not enabled; TYPE_ALL checks the network provider,
    		// while TYPE_NETWORK and TYPE_BAIDU always give -1.
    		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 0 : -1;
    	
    	} else if (type == TYPE_ALL) {
    		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 0 : -1;
    		
    	} else {
    		return -1;
    	}
	}
    
    
    public void setScanSpan(int span) {
    	scanSpan = span;
    	
    	// The Baidu manager is created if needed so that the new span reaches its options.
    	if (BaiduLocationManager.instance == null) {
			BaiduLocationManager.instance = new BaiduLocationManager(context, callback);
		}
    	
    	BaiduLocationManager.instance.resetScanSpan();
    }
}
