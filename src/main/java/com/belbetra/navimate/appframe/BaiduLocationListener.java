/*
 * Location callback for AppConfig that stores the province and city keys from each Baidu fix. Once
 * the city table is loaded, it resolves them to a CityInfo and passes the result to the registered
 * CityResolverListener.
 */
package com.belbetra.navimate.appframe;

import android.util.Log;

import com.belbetra.navimate.entity.CityInfo;
import com.belbetra.navimate.location.LocationCallback;

class BaiduLocationListener implements LocationCallback
{
	final AppConfig config;
	
	BaiduLocationListener(AppConfig config)
	{
		this.config = config;
	}
	
	@Override
	public void onLocation(int provider, double latitude,
	        double longitude, int accuracy, double altitude, float bearing,
	        long time, float speed, String provinceKey, String cityKey)
	{
		Log.d("AppConfig", "Receive Baidu loc:" + provinceKey + cityKey);
		config.provinceKey = provinceKey;
		config.cityKey = cityKey;
		
		// 没有监听器，直接关闭百度定位
		if (config.listener == null && cityKey != null)
		{
			// The keys are stored before location stops, so this fix is still resolved below; a
			// fix with a null city key keeps location running.
			config.stopBaiduLocation();
		}
		
		// 城市列表加载完毕才去解析
		if (config.cityListLoaded)
		{
			CityInfo resolvedCity = config.resolveCity(provinceKey, cityKey);
	    	// The listener is called even when resolveCity returns null, so it must accept null.
	    	if (config.listener != null)
	    	{
	    		config.listener.onCityResolved(resolvedCity);
	    	}
		}
	}
	
	@Override
	public void onRawData(int provider, byte[] rawData)
    {
    }

	@Override
	public void onSatelliteInfo(int provider, int[] satellites, float[] heights, float[] snr, float[] azimuths,
	        int used, int flag1, int dop)
    {
    }
}
