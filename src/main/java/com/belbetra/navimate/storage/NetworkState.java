/*
 * Reports connection details as integer codes and strings: Wi-Fi state, whether a network is
 * active, the system proxy, and which mobile access point name is in use. detectNetworkType and
 * isNetworkAvailable query ConnectivityManager on every call. networkType, by contrast, holds only
 * what setNetworkType last stored, starting at TYPE_NONE, and getNetworkType returns it without
 * detecting anything.
 */
package com.belbetra.navimate.storage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;

public class NetworkState {
	/**
	 * Codes returned by detectNetworkType. TYPE_OTHER means a mobile link whose access point name
	 * is blank or unmatched. TYPE_UNAVAILABLE means no connected link, no manager, or a failed
	 * lookup.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 2;
	public static final int TYPE_CTWAP = 3;
	public static final int TYPE_CTNET = 4;
	public static final int TYPE_UNIWAP = 5;
	public static final int TYPE_UNINET = 6;
	public static final int TYPE_3GWAP = 7;
	public static final int TYPE_3GNET = 8;
	public static final int TYPE_CMWAP_ALT = 9;
	public static final int TYPE_CMNET_ALT = 10;
	public static final int TYPE_CMNET = 11;
	public static final int TYPE_CMWAP = 12;
	public static final int TYPE_OTHER = 15;
	public static final int TYPE_UNAVAILABLE = 16;

	private WifiManager wifiManager = null;
	private ConnectivityManager connectivityManager = null;

	private int networkType = TYPE_NONE;

	public NetworkState(Context context) {
		connectivityManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns 1 for either of the two CMWAP codes and 0 for any other value.
	 */
	public static int isCmwap(int networkType) {
		return (TYPE_CMWAP_ALT == networkType) || (TYPE_CMWAP == networkType) ? 1 : 0;
	}

	public String getWifiSsid() {
		try {

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// A null BSSID means Wi-Fi is not associated with an access point; that case and any
			// exception give "UNKNOWN".
			if (wifiInfo.getBSSID() != null)
				return wifiInfo.getSSID();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "UNKNOWN";
	}

	
	public void openNetworkSettings(Context context) {
		 // API 14 and later open the top-level settings screen; older versions open the wireless
		 // settings screen.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    	 context.startActivity(new Intent(Settings.ACTION_SETTINGS));
	     else {
	    	 context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	     }
	}
	
	public String getWifiMac() {
		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo.getBSSID() != null) {
				return wifiInfo.getMacAddress();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "00:00:00:00:00:00";
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	/**
	 * Maps RSSI linearly from -100 dBm (0) to -45 dBm (100), clamping outside that range, with
	 * integer division truncating. Example: -70 dBm gives cnt 30, and 3000 / 55 = 54. Disabled or
	 * unassociated Wi-Fi, or an exception, gives 0.
	 */
	public int getWifiSignalLevel() {
		int ret = 0;
		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if ((wifiManager.isWifiEnabled())
					&& (wifiInfo.getBSSID() != null)) {
				int rssi = wifiInfo.getRssi();
				if (rssi <= -100) {
					ret = 0;
				} else if (rssi >= -45) {
					ret = 100;
				} else {
					int cnt = rssi + 100;
					ret = 100 * cnt / 55;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public int getOperatorInfo() {
		ServiceState serviceState = new ServiceState();
		String operatorAlphaLong = null;
		String operatorNumeric = null;
		if (serviceState != null) {
			operatorAlphaLong = serviceState.getOperatorAlphaLong();
			operatorNumeric = serviceState.getOperatorNumeric();
		}
		return 0;
	}

	public String getProxyAddress() {

		String proxyAddress = null;
		int proxyPort = -1;
		proxyAddress = Proxy.getDefaultHost();
		proxyPort = Proxy.getDefaultPort();
		// Returns "host:port", or null when the host is null or empty or the port is -1, which is
		// how Proxy reports no proxy.
		if ((proxyAddress == null) || (proxyAddress.equals(""))
				|| (proxyPort == -1)
				) {
			return null;
		}
		return proxyAddress + ":" + proxyPort;
	}

	/**
	 * Returns 1 only when an active network exists and reports itself available. A missing
	 * manager, no active network or an exception gives 0.
	 */
	public int isNetworkAvailable() {
		int available = 1;
		try {
			if (connectivityManager != null) {
				NetworkInfo activeInfo = connectivityManager
						.getActiveNetworkInfo();
				if ((activeInfo == null) || (!activeInfo.isAvailable()))
					available = 0;
			} else {
				available = 0;
			}
		} catch (Exception ex) {
			available = 0;
			ex.printStackTrace();
		}
	
		return available;
	}

	/**
	 * A connected Wi-Fi link wins. Otherwise a connected mobile link is classified by the access
	 * point name in its extra info, trimmed and compared case-insensitively. A mobile link that is
	 * not connected gives TYPE_UNAVAILABLE. Example: " CMNET " trims to "CMNET" and gives
	 * TYPE_CMNET.
	 */
	public int detectNetworkType() {
		int type = TYPE_OTHER;
		try {
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ((networkInfo != null)
						&& (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
					type = TYPE_WIFI;
				} else {
					networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					if ((networkInfo != null)
							&& (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
						String extraInfo = networkInfo.getExtraInfo();

						if ((extraInfo == null) || (extraInfo.equals(""))
								|| (extraInfo.equals(" "))) {
							type = TYPE_OTHER;
						} else if (extraInfo.trim().equalsIgnoreCase("internet")) {
							type = TYPE_NONE;
						} else if (extraInfo.trim().equalsIgnoreCase("cmnet")) {
							type = TYPE_CMNET;
						} else if (extraInfo.trim().equalsIgnoreCase("cmwap")) {
							type = TYPE_CMWAP;
						} else if (extraInfo.trim().equalsIgnoreCase("cmnet")) {
							type = TYPE_CMNET_ALT;
						} else if (extraInfo.trim().equalsIgnoreCase("cmwap")) {
							type = TYPE_CMWAP_ALT;
						} else if (extraInfo.trim().equalsIgnoreCase("uninet")) {
							type = TYPE_UNINET;
						} else if (extraInfo.trim().equalsIgnoreCase("uniwap")) {
							type = TYPE_UNIWAP;
						} else if (extraInfo.trim().equalsIgnoreCase("3gnet")) {
							type = TYPE_3GNET;
						} else if (extraInfo.trim().equalsIgnoreCase("3gwap")) {
							type = TYPE_3GWAP;
						} else if ((extraInfo.trim().equalsIgnoreCase("ctnet"))
								|| (extraInfo.trim().equalsIgnoreCase("ctc"))) {
							type = TYPE_CTNET;
						} else if (extraInfo.trim().equalsIgnoreCase("ctwap")) {
							type = TYPE_CTWAP;
						} else {
							type = TYPE_OTHER;
						}
					} else {
						type = TYPE_UNAVAILABLE;
					}
				}
			} else
				type = TYPE_UNAVAILABLE;
		} catch (Exception ex) {
			ex.printStackTrace();
			return TYPE_UNAVAILABLE;
		}
		return type;
	}

	public int getNetworkType() {
		return this.networkType;
	}

}
