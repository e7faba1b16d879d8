/*
 * Receives Baidu SDK results, logs each one, drops fixes outside a fixed latitude/longitude box
 * and, while LocationController.outputEnabled is set, forwards the rest to the manager's callback
 * as TYPE_BAIDU.
 */
package com.belbetra.navimate.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduLocationListener implements BDLocationListener {

	final BaiduLocationManager manager;
		
	
	BaiduLocationListener(BaiduLocationManager manager) {
		this.manager = manager;
	}
	
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		
		if (location != null) {
			
		    double lat, lon;
		    int accuracy;
		    String city, province;
		    
		    lat = location.getLatitude();
		    lon = location.getLongitude();
		    accuracy = (int) location.getRadius();
		    city = location.getCity();
		    province = location.getProvince();
		  
		    
		    Log.i("BAIDU POS", "lat:" + lat + ", lon:" + lon + ", rad:" + accuracy 
		    				+ ", province: " + location.getProvince() + ",city: " + location.getCity());
		    
		  	//can be shown within china!!!
		  	if ((lon < 70.0) || (lon > 140.0) || (lat < 5.0) || (lat > 75.0)) {
		  		// The box spans longitude 70 to 140 and latitude 5 to 75, so a fix at longitude
		  		// 150.0 returns here and is not reported.
		  		return;
		  	}
		  	
		  	if (LocationController.outputEnabled) {
		  	
				// Altitude, bearing, time and speed are sent as zeros, while province and city
				// come from the SDK result.
				manager.callback.onLocation(LocationController.TYPE_BAIDU, 
						location.getLatitude(), location.getLongitude(), (int) location.getRadius(), 
						0.0, 0.0f, 0, 0.0f, province, city);
		  	}
		}	
	}

	@Override
	public void onReceivePoi(BDLocation poi) {}
}
