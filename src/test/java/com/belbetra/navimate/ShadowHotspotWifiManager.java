package com.belbetra.navimate;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's hotspot setting, which Robolectric's WifiManager does not answer: the hidden
 * isWifiApEnabled and getWifiApState read it from here, as the phone's own settings would.
 */
@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
	private static final int WIFI_AP_STATE_DISABLED = 11;
	private static final int WIFI_AP_STATE_ENABLED = 13;

	public static volatile boolean hotspotOn = false;

	@Implementation
	protected boolean isWifiApEnabled() {
		return hotspotOn;
	}

	@Implementation
	protected int getWifiApState() {
		return hotspotOn ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
	}
}
