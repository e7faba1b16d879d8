/*
 * Parses the city table off the UI thread, then on the UI thread marks it loaded and resolves any
 * keys that arrived while parsing.
 */
package com.belbetra.navimate.appframe;

import android.os.AsyncTask;
import android.util.Log;

public class ParseCityTask extends AsyncTask<Object, Object, Object>
{
	final AppConfig config;
	
	public ParseCityTask(AppConfig config)
	{
    	this.config = config;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		config.parseStartTime = System.currentTimeMillis();
	    Log.d("AppConfig", "Start parse city_info.xml");
		return config.parseCityInfo();
	}

	@Override
	protected void onPostExecute(Object result)
    {
		long progressTime = System.currentTimeMillis() - config.parseStartTime;
		Log.d("AppConfig", "End parse city_info.xml. time:" + progressTime / 1000 + "秒");
		
		config.cityListLoaded = true;
		
    	// Handles fixes that came before the table was ready, when BaiduLocationListener could
    	// only store the keys; the city is saved, but no listener is notified here.
    	if (config.cityKey != null)
    	{
    		config.resolveCity(config.provinceKey, config.cityKey);
    	}
		super.onPostExecute(result);
    }
}
