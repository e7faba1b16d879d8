/*
 * Polls a remote cell-tower location service over HTTP. start launches a NetworkLocatorThread that
 * repeatedly calls applyNetworkLocation, which gets a reply from queryGoogleLocation, parses
 * latitude, longitude and accuracy from it and reports them as TYPE_NETWORK. The query builds a
 * JSON request from the serving cell, plus up to two neighbouring cells on non-CDMA phones, and
 * posts it. The static running flag and the volatile thread field decide when the worker loop
 * ends. A successful fix clears LocationController.outputEnabled, which silences Baidu output.
 */
package com.belbetra.navimate.location;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLocator {

	public static NetworkLocator instance = null;
	
	static int defaultLac = 4474;
	static int defaultCid = 25070;
    
	/**
	 * Static and shared by all instances; each non-CDMA query overwrites both values from the
	 * network operator string and reuses them for the neighbouring cells.
	 */
	static int mobileCountryCode = 460;
	static int mobileNetworkCode = 0;
    
	static double lastLatitude = 0.0f;
	static double lastLongitude = 0.0f;
	
	public static boolean running = false;
    
	private TelephonyManager telephonyManager = null;
	private CdmaCellLocation cdmaCell = null;
	private GsmCellLocation gsmCell = null;
	private Context context = null;
	
	/**
	 * Volatile so that a running worker sees when start or stop replaces it, and then leaves its
	 * loop.
	 */
	volatile Thread thread = null;
	
	private LocationCallback callback = null;
	
	
	public NetworkLocator(Context c, LocationCallback cb) {
		
		// With a null context, neither the telephony manager nor the callback is set, so every
		// query returns null and nothing is reported.
		if (c != null) {
        	context = c;
        	
        	telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	callback = cb;
        }
	}
	

	final void applyNetworkLocation() {
		
		Log.i("TAG", "CldLocGoogle--->setNetWorkLocInfo");
		String response;
		try {
			response = queryGoogleLocation();
			// A null reply, which any failure inside the query produces, skips reporting and
			// leaves outputEnabled unchanged.
			if (response != null) {
				JSONObject responseJson = new JSONObject(response);
				JSONObject location = responseJson.getJSONObject("location");
				// getDouble also takes whole-number values.
				double latitude = location.getDouble("latitude");
				double longitude = location.getDouble("longitude");
				double accuracy = location.getDouble("accuracy");
				
				// The cast truncates accuracy toward zero, e.g. 1500.9 becomes 1500.
				callback.onLocation(LocationController.TYPE_NETWORK, latitude, 
									longitude, (int) accuracy, 0.0, 0.0f, 0,
									0.0f, null, null);
				
				LocationController.outputEnabled = false;
			}
			
		} catch (JSONException e) {
			// A malformed reply, or one lacking the location object or any of its three numbers,
			// lands here and re-enables Baidu output.
			LocationController.outputEnabled = true;
			e.printStackTrace();
		}
	}
	
	
	public int start() {
		
		int retVal = 0;
		
		try {
			// stop runs first, so a second start waits for the previous worker before creating a
			// new one.
			stop();
			running = true;
			thread = new Thread(new NetworkLocatorThread(this));
			thread.start();
			
		} catch (Exception e) {
			e.printStackTrace();
			retVal = -1;
		}
		
		return retVal;
	}
	

	public void setCallback(LocationCallback cb) {
		callback = cb;
	}
	
	
	// blocking method
	public int stop() {
		
		int retVal = 0;
		
		// Clearing running ends the loop only after its current query and sleep. join waits at
		// most 5 s, so with a longer scanSpan the thread can outlive this call; it then ends at
		// its next check, since it is no longer the locator's thread.
		running = false;
		
		try {
			
			if (thread != null && thread.isAlive()) {
				thread.join(5000L);
			}
			
			thread = null;
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			
			// An interrupted wait returns -1 and leaves thread set.
			retVal = -1;
		}
		     
		return retVal;
	}
	
	
	/**
	 * Returns the raw reply body, or null if the telephony manager is missing, the cell location
	 * is null, or any step throws.
	 */
	public String queryGoogleLocation() {
		String result = null;
		
		try {
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://www.google.com/loc/json");

			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject servingCell = new JSONObject();
		
			
			if (httpClient != null && httpPost != null && jsonObject != null
					&& jsonArray != null && servingCell != null
					&& telephonyManager != null) {
				
				int phoneType = telephonyManager.getPhoneType();

	            jsonObject.put("version", "1.1.0");
	            jsonObject.put("host", "maps.google.com");
	            jsonObject.put("address_language", "zh_CN");
	            jsonObject.put("request_address", true);
				
				if (TelephonyManager.PHONE_TYPE_CDMA == phoneType) {
					
					 cdmaCell = (CdmaCellLocation) telephonyManager.getCellLocation();
					 if (cdmaCell == null) {
						 return null;
					 }
					 
					 jsonObject.put("radio_type", "cdma");
					 
					 servingCell.put("location_area_code", cdmaCell.getNetworkId());
					 servingCell.put("cell_id", cdmaCell	.getBaseStationId());
					 servingCell.put("mobile_country_code", Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3)));
					 servingCell.put("mobile_network_code", cdmaCell.getSystemId());
					 jsonArray.put(servingCell);
					                 
				} else {
					
					gsmCell = (GsmCellLocation) telephonyManager.getCellLocation();
					if (gsmCell == null) {
						return null;
					}
					
					// The first three characters of the operator string give the country code and
					// characters 3 to 4 give the network code, e.g. "12345" gives 123 and 45; a
					// shorter string throws, and the outer catch makes the query return null.
					mobileCountryCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3));
					mobileNetworkCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(3, 5));

					servingCell.put("mobile_country_code", mobileCountryCode);
					servingCell.put("mobile_network_code", mobileNetworkCode);
					
					servingCell.put("location_area_code", gsmCell.getLac());
					servingCell.put("cell_id", gsmCell.getCid());
					servingCell.put("age", 0);
					servingCell.put("signal_strength", 30);
					servingCell.put("timing_advance", 5555);
					jsonArray.put(servingCell);
					
					try {
						// A failure while reading neighbours only drops them; the serving cell is
						// still sent.
						List<NeighboringCellInfo> neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
						int neighboringCellCount = neighboringCellInfo.size();
						
						// At most two neighbours are added, e.g. five neighbours give the serving
						// cell plus the first two.
						neighboringCellCount = (neighboringCellCount >= 2 ? 2 : neighboringCellCount);
						for (int i = 0; i < neighboringCellCount; i++) {
							
							NeighboringCellInfo cellInfo = neighboringCellInfo.get(i);
							JSONObject neighboringCell = new JSONObject();
							neighboringCell.put("cell_id", cellInfo.getCid());
							neighboringCell.put("location_area_code", cellInfo.getLac());
							neighboringCell.put("mobile_country_code", mobileCountryCode);
							neighboringCell.put("mobile_network_code", mobileNetworkCode);
							neighboringCell.put("age", 0);
							neighboringCell.put("signal_strength", cellInfo.getRssi()); 
							neighboringCell.put("timing_advance", 5555);
							jsonArray.put(neighboringCell);
						}					
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}

				jsonObject.put("cell_towers", jsonArray);
				
				httpPost.setEntity(new StringEntity(jsonObject.toString()));
				
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();

				BufferedReader br = new BufferedReader(
						new InputStreamReader(entity.getContent()));
				StringBuffer sb = new StringBuffer();
				// Lines are joined without separators, which JSON parsing tolerates.
				String line = br.readLine();
				while (line != null) {
					sb.append(line);
					line = br.readLine();
				}
				br.close();
				httpClient.getConnectionManager().shutdown();
	
				result = sb.toString();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	

}
