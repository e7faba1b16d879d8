/*
 * Wraps a Baidu LocationClient: the constructor builds the client and listener, applies the
 * options and registers the listener, and then start and stop toggle delivery and the static
 * started flag. The client field is static and each new manager becomes instance, so constructing
 * another manager replaces both.
 */
package com.belbetra.navimate.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationManager {
	public static BaiduLocationManager instance = null;
	
	private static LocationClient client = null;
	private BDLocationListener locationListener = null;
	
	LocationCallback callback = null;
	
	public static boolean started = false;
	
	
	public BaiduLocationManager(Context context, LocationCallback cb) {
		client = new LocationClient(context);	
		locationListener = new BaiduLocationListener(this);
		
		configure();
		instance = this;
		
		callback = cb;
	}
	
	
	public void configure() {
		
		LocationClientOption option = new LocationClientOption();
	
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("示例手机导航");
		option.setAddrType("all");
		
		// The interval is read from LocationController.scanSpan when configure runs; later changes
		// go through resetScanSpan.
		option.setScanSpan(LocationController.scanSpan);
		client.setLocOption(option);
		
		// 开启监听
		client.registerLocationListener(locationListener);
	}
	
	
	public void setCallback(LocationCallback cb) {
		callback = cb;
	}
	
	
	public void stop() {
		if (client.isStarted()) {
			client.stop();
			started = false;
		}
	}
	
	
	public void start() {
		if (!client.isStarted()) {
			try {
	            
				client.start();
	            started = true;
	            // Starting also re-enables output, which NetworkLocator clears after each
	            // successful network fix.
	            LocationController.outputEnabled = true;
	            
	        } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void resetScanSpan() {
		client.getLocOption().setScanSpan(LocationController.scanSpan);
	}
	
	
}
