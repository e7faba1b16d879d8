/*
 * Background thread that fetches the configuration body. It keeps the raw text as mapServerUrl and
 * the JSON GScode field as gsCode, and saves both to default shared preferences.
 */
package com.belbetra.navimate.appframe;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belbetra.navimate.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ServerUrlLoader extends Thread
{
	final AppConfig config;
	
	ServerUrlLoader(AppConfig config)
	{
		this.config = config;
	}
	
	@Override
	public void run()
	{
        String content = null;
		Log.d("AppConfig", "Start Load MapApiServerUrl");
		byte[] response = null;
		
		// At most two attempts, each with 12000 ms timeouts; a null response counts as a failure
		// and triggers the next attempt.
		for (int i = 0; i < 2; i++)
		{
			response = HttpUtil.httpGet(AppConfig.CONFIG_URL, 12000, 12000);
			if (response != null)
			{
				break;
			}
		}
		
		if (response != null)
		{
			content = new String(response);
			SharedPreferences.Editor editor = 
				PreferenceManager.getDefaultSharedPreferences(config.context).edit();
			try
			{
				config.mapServerUrl = new String(response);
				
				// The URL preference is put before JSON parsing, so it is committed even when the
				// body is not valid JSON or has no GScode.
				editor.putString("mapAPIServerUrl", config.mapServerUrl);
				
				JSONObject gsCodeJSON = new JSONObject(content);
				// getString throws JSONException when GScode is missing, which skips the mapGScode
				// preference but not the commit below.
				config.gsCode = gsCodeJSON.getString("GScode");
				if (config.gsCode != null)
				{
					editor.putString("mapGScode", config.gsCode.trim());
				}
				Log.d("AppConfig", "Load mapGScode result: " + config.gsCode);
			} catch (JSONException e)
			{
				Log.d("AppConfig", e.toString());
			}
			
			editor.commit();
		}
		Log.d("AppConfig", "Load MapApiServerUrl result: " + config.mapServerUrl);

		super.run();
	}
}
