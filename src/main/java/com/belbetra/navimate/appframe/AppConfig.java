/*
 * Holds app-wide configuration: a name-keyed city table parsed from the city_info.xml asset, the
 * province and city keys from Baidu location, and the map server URL and GS code fetched by
 * ServerUrlLoader. init() starts these paths independently: ParseCityTask parses in the background
 * while, if the network is up, location starts and ServerUrlLoader fetches on its own thread.
 * Resolution needs both the table and the keys, so ParseCityTask.onPostExecute and
 * BaiduLocationListener.onLocation each call resolveCity once their part is ready. Package-private
 * fields are written directly by those helper classes.
 */
package com.belbetra.navimate.appframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belbetra.navimate.entity.CityInfo;
import com.belbetra.navimate.location.LocationController;
import com.belbetra.navimate.util.ByteFormatUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	程序配置: 解析城市信息，定位当前城市，加载地图服务接口URL
 */
public class AppConfig
{
	/**
	 * Endpoint whose whole response body ServerUrlLoader stores and parses.
	 */
	public static final String CONFIG_URL = 
		"http://conf.example/webconfig.php";
	
	private static final String TAG = "AppConfig";
	
	// 省市列表缓存
	private HashMap<String, CityInfo> cityMap = new HashMap<String, CityInfo>();
	
	/**
	 * Overwritten by BaiduLocationListener on every fix; cityKey is looked up in cityMap by name,
	 * so it must equal a qname from the XML to resolve.
	 */
	String cityKey = null;
	String provinceKey = null;
	
	/**
	 * mapServerUrl holds the raw response body and gsCode the GScode field parsed from it; both
	 * stay null until a fetch succeeds.
	 */
	String mapServerUrl = null;
	String gsCode = null;
	private AssetManager assetManager = null;
	private LocationController locationClient = null;
	private SharedPreferences preferences = null;
	/**
	 * Set true on the UI thread by ParseCityTask when parsing ends, whether or not it succeeded;
	 * until then location fixes store keys without resolving.
	 */
	boolean cityListLoaded = false;

	Context context = null;
	/**
	 * Optional receiver of resolved cities; while it is null, BaiduLocationListener stops location
	 * after the first fix that carries a city key.
	 */
	CityResolverListener listener = null;
	private BaiduLocationListener locationListener = null;
	/**
	 * Written when ParseCityTask's background work starts and read in onPostExecute to log how
	 * long parsing took.
	 */
	long parseStartTime = 0;
	
	public AppConfig(Context context)
	{
		this.context = context;
		this.assetManager = context.getAssets();
		
		// The same callback object is passed to the client here and again by
		// registerLocationListener.
		locationListener = new BaiduLocationListener(this);
		locationClient = new LocationController(context, locationListener);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Stores the city as six strings; codes and coordinates go through String.valueOf, so readers
	 * using getPref must parse them back. commit() writes synchronously.
	 */
	private void saveCityToPrefs(CityInfo city)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("provinceName", city.getProvinceQName());
		editor.putString("provinceCode", String.valueOf(city.getProvinceCode()));
		editor.putString("cityName", city.getCityQName().trim());
		editor.putString("cityCode", String.valueOf(city.getCityCode()).trim());
		editor.putString("cityCldX", String.valueOf(city.getX()).trim());
		editor.putString("cityCldY", String.valueOf(city.getY()).trim());
		editor.commit();
	}
	
	/**
	 * Provinces are records in the same name-keyed table, so both keys are looked up as qnames.
	 * Returns null if either key is null or the city is missing; a missing province still returns
	 * the city, with its province fields left as they were. Example: keys P and C, both in the
	 * table, return the C record, now carrying P's name and code, and save it to preferences.
	 */
	final CityInfo resolveCity(String provinceKey, String cityKey)
	{
		CityInfo result = null;
		if (cityKey != null && provinceKey != null)
		{
			CityInfo cityInfo = cityMap.get(cityKey);
			if (cityInfo != null)
			{
				result = cityInfo;
				CityInfo provInfo = cityMap.get(provinceKey);
				if (provInfo != null)
				{
					// 用省份记录补全城市的省名和省代码
					cityInfo.setProvinceQName(provInfo.getCityQName());
					cityInfo.setProvinceCode(provInfo.getCityCode());
				}
				
				saveCityToPrefs(cityInfo);
			}
		}
		
		return result;
	}
	
	/**
	 * Exact qname lookup; returns null for unknown names or before parsing has added the name.
	 */
	public CityInfo getCityByName(String name)
	{
		return cityMap.get(name);
	}
	
	/**
	 * Reads a string from default shared preferences, for example cityCode written by
	 * saveCityToPrefs or mapGScode written by ServerUrlLoader.
	 */
	public String getPref(String key, String defaultValue)
	{
		return preferences.getString(key, defaultValue);
	}
	
	public void init()
	{
		Log.d(TAG, "AppConfig init!");
		
		// 后台解析城市列表
		ParseCityTask parseCityTask = new ParseCityTask(this);
        // The three null parameters are ignored; ParseCityTask works only from the AppConfig it
        // was given.
        parseCityTask.execute(null, null, null);
        
        // With no network at this point, neither location nor the URL fetch starts here, so
        // cityKey stays null and no city is resolved through init.
        if (ByteFormatUtil.isNetworkAvailable(context))
        {
        	// 联网定位，获取用户当前城市
        	startBaiduLocation();
        	
	  		// 联网获取地图服务URL
	  		new ServerUrlLoader(this).start();
        }
	}
	
	public void setListener(CityResolverListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Linear scan comparing each city's numeric code as a decimal string, so "0101" does not match
	 * code 101; with duplicate codes the first entry in HashMap iteration order wins.
	 */
	public CityInfo getCityByCode(String cityCode)
	{
		CityInfo result = null;
		if (cityMap != null && cityCode != null)
		{
			Set<Entry<String, CityInfo>> entrySet = cityMap.entrySet();
			Iterator<Entry<String, CityInfo>> iter = entrySet.iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, CityInfo> entry = iter.next();
				
				CityInfo city = entry.getValue();
				if (String.valueOf(city.getCityCode()).equals(cityCode))
				{
					result = city;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Reattaches the listener created in the constructor to the location client.
	 */
	public void registerLocationListener()
	{
		locationClient.setCallback(locationListener);
	}
	
	public void startBaiduLocation()
	{
		Log.d(TAG, "Start Baidu location");
		// 设置定位间隔为1000毫秒
		locationClient.setScanSpan(1000);
		locationClient.startProvider(LocationController.TYPE_BAIDU);
	}
	
	public void stopBaiduLocation()
	{
		Log.d(TAG, "Stop Baidu location");
		locationClient.stopProvider(LocationController.TYPE_BAIDU);
	}
	
	/**
	 * True when the client returns 0 for the GPS provider; LocationCheckTask polls this to decide
	 * whether to prompt.
	 */
	public boolean isLocationReady()
	{
		return locationClient.isProviderEnabled(LocationController.TYPE_GPS) == 0;
	}
	
	/**
	 * 解析 city_info.xml，返回城市表，失败时返回 null
	 */
	public Object parseCityInfo()
	{
		// Returns the shared cityMap itself on success and null on any exception; entries added
		// before a failure stay in the map.
		InputStream is = null;
		try
		{
			is = assetManager.open("city_info.xml");
	        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
	        Document document = documentBuilder.parse(is);
	        is.close();
	        Element documentElement = document.getDocumentElement();
	        NodeList records = documentElement.getElementsByTagName("RECORD");
	        CityInfo city = new CityInfo();
	        // Children of each RECORD named code, qname, x or y are matched by trimmed,
	        // case-insensitive name; all other child nodes are skipped.
	        for (int i=0; i<records.getLength(); i++)
	        {
	        	NodeList cityNodes = records.item(i).getChildNodes();
	        	
	        	city = new CityInfo();
	        	for (int j=0; j<cityNodes.getLength(); j++)
	        	{
	        		Node node = cityNodes.item(j);
	        		if ("code".equalsIgnoreCase(node.getNodeName().trim()))
		        	{
		        		// A non-numeric code, x or y throws NumberFormatException, which ends the
		        		// whole parse and makes the method return null.
		        		city.setCityCode(Long.parseLong(node.getTextContent().trim()));
		        	}
		        	if ("qname".equalsIgnoreCase(node.getNodeName().trim()))
		        	{
		        		city.setCityQName(node.getTextContent().trim());
		        	}
		        	if ("x".equalsIgnoreCase(node.getNodeName().trim()))
		        	{
		        		city.setX(Long.parseLong(node.getTextContent().trim()));
		        	}
		        	if ("y".equalsIgnoreCase(node.getNodeName().trim()))
		        	{
		        		city.setY(Long.parseLong(node.getTextContent().trim()));
		        	}
	        	}
	        	
	        	// Records whose code is not positive are dropped; a later record with the same
	        	// qname replaces an earlier one.
	        	if (city.getCityCode() > 0)
	        	{
		        	cityMap.put(city.getCityQName(), city);
	        	}
	        }
	        
	        return cityMap;
		} catch (Exception e)
		{
			e.printStackTrace();
		}	
		
		return null;
	}
}
