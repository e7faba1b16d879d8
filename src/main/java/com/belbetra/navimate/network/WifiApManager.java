/*
 * Reaches WifiManager's hotspot methods that are not public API through reflection. isSupported
 * runs once, looking up getWifiApState, setWifiApEnabled, getWifiApConfiguration, a configuration
 * setter and isWifiApEnabled, caching each Method it finds in a static map and its answer in a
 * static flag; the constructor throws when that answer is false. The instance methods invoke the
 * cached Methods, logging and returning a default on any failure. When WifiConfiguration has an
 * mWifiApProfile field, configuration passes through that nested profile object and a differently
 * named setter is used.
 */
package com.belbetra.navimate.network;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WifiApManager {
    private static final String TAG = "WifiApManager";
    private final WifiManager wifiManager;

    private final static int UNKNOWN_STATE = 999;

    private final static String GET_AP_STATE = "getWifiApState";
    private final static String SET_AP_ENABLED = "setWifiApEnabled";
    private final static String GET_AP_CONFIGURATION = "getWifiApConfiguration";
    private final static String IS_AP_ENABLED = "isWifiApEnabled";

    /**
     * supported is null until the first isSupported call and then holds its answer; hasProfile is
     * set during that call and stays false when the field lookup throws.
     */
    private static Boolean supported;
    private static boolean hasProfile;

    /**
     * Static, so it is shared by all instances: records whether station Wi-Fi was on when the
     * hotspot was last enabled, so disabling the hotspot can turn it back on.
     */
    private static boolean wifiWasEnabled = false;

    /**
     * isSupported runs first and fills methodCache, which every instance method depends on.
     */
    public WifiApManager(WifiManager wifiManager) {
        if (!isSupported()) {
            throw new RuntimeException("Unsupport Ap!");
        }

        Log.i(TAG, "Build.BRAND -----------> " + Build.BRAND);

        this.wifiManager = wifiManager;
    }

    /**
     * Keyed by method name and filled only by isSupported; an instance method whose name was never
     * cached gets null, and the resulting exception lands in its catch block.
     */
    private static final Map<String, Method> methodCache = new HashMap<String, Method>();

    /**
     * Synchronized so concurrent first calls do not probe twice. Lookups that throw are logged and
     * leave result unchanged, so the remaining lookups still run and a method not found is simply
     * absent from methodCache.
     */
    public final static synchronized boolean isSupported() {
        if (supported != null) {
            return supported;
        } else {
            boolean result = true;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                result = false;
            }

            // Must run before the setter lookup below, because getSetConfigMethodName chooses the
            // name from hasProfile.
            if (result) {
                try {
                    hasProfile = WifiConfiguration.class.getDeclaredField("mWifiApProfile") != null;
                } catch (Exception ex) {
                }
            }

            if (result) {
                try {
                    final Method method = WifiManager.class.getMethod(GET_AP_STATE);
                    methodCache.put(GET_AP_STATE, method);
                    result = method != null;
                } catch (final SecurityException e) {
                    Log.e(TAG, "SecurityException", e);
                } catch (final NoSuchMethodException e) {
                    Log.e(TAG, "NoSuchMethodException", e);
                }
            }

            if (result) {
                try {
                    final Method method = WifiManager.class.getMethod(SET_AP_ENABLED, WifiConfiguration.class, boolean.class);
                    methodCache.put(SET_AP_ENABLED, method);
                    result = method != null;
                } catch (final SecurityException e) {
                    Log.e(TAG, "SecurityException", e);
                } catch (final NoSuchMethodException e) {
                    Log.e(TAG, "NoSuchMethodException", e);
                }
            }

            if (result) {
                try {
                    final Method method = WifiManager.class.getMethod(GET_AP_CONFIGURATION);
                    methodCache.put(GET_AP_CONFIGURATION, method);
                    result = method != null;
                } catch (final SecurityException e) {
                    Log.e(TAG, "SecurityException", e);
                } catch (final NoSuchMethodException e) {
                    Log.e(TAG, "NoSuchMethodException", e);
                }
            }

            if (result) {
                try {
                    String methodName = getSetConfigMethodName();
                    final Method method = WifiManager.class.getMethod(methodName, WifiConfiguration.class);
                    methodCache.put(methodName, method);
                    result = method != null;
                } catch (final SecurityException e) {
                    Log.e(TAG, "SecurityException", e);
                } catch (final NoSuchMethodException e) {
                    Log.e(TAG, "NoSuchMethodException", e);
                }
            }

            if (result) {
                try {
                    final Method method = WifiManager.class.getMethod(IS_AP_ENABLED);
                    methodCache.put(IS_AP_ENABLED, method);
                    result = method != null;
                } catch (final SecurityException e) {
                    Log.e(TAG, "SecurityException", e);
                } catch (final NoSuchMethodException e) {
                    Log.e(TAG, "NoSuchMethodException", e);
                }
            }
            supported = result;

            // supported is now non-null, so this recursive call returns it through the first
            // branch.
            return isSupported();
        }
    }

    /**
     * Copies SSID from the nested profile into the public SSID field so callers see the name on
     * profile-style devices; without a profile, config is returned unchanged.
     */
    private WifiConfiguration readProfileSsid(WifiConfiguration config) {
        try {
            Object profile = ReflectUtils.getField(config, "mWifiApProfile");
            if (profile != null) {
                config.SSID = (String) ReflectUtils.getField(profile, "SSID");
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }

        return config;
    }

    /**
     * Mirrors SSID and BSSID into the profile; any security setting on config is not carried over,
     * since secureType is overwritten with "open". setField prints its own failures.
     */
    private void writeProfile(WifiConfiguration config) {
        try {
            Log.d(TAG, "config=  " + config);
            Object profile = ReflectUtils.getField(config, "mWifiApProfile");
            if (profile != null) {
                ReflectUtils.setField(profile, "SSID", config.SSID);
                ReflectUtils.setField(profile, "BSSID", config.BSSID);
                ReflectUtils.setField(profile, "secureType", "open");
                ReflectUtils.setField(profile, "dhcpEnable", 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
    }

    public static boolean usesProfile() {
        return hasProfile;
    }

    /**
     * Picks the setter name depending on whether WifiConfiguration has an mWifiApProfile field.
     */
    private static String getSetConfigMethodName() {
        return usesProfile() ? "setWifiApConfig" : "setWifiApConfiguration";
    }

    /**
     * On profile devices the setter returns an int, counted as success when positive; otherwise it
     * returns a Boolean. The parameter types are only logged. Any exception, including a setter
     * missing from the cache, gives false.
     */
    public boolean setApConfiguration(WifiConfiguration config) {
        boolean result = false;
        try {
            if (usesProfile()) {
                writeProfile(config);
            }
            Method method = methodCache.get(getSetConfigMethodName());
            Class<?>[] parameterTypes = method.getParameterTypes();
            for (Class<?> parameterType : parameterTypes) {
                Log.i(TAG, "param -> " + parameterType.getSimpleName());
            }

            if (usesProfile()) {
                final int returnValue = (Integer) method.invoke(wifiManager, config);
                Log.i(TAG, "returnValue -> " + returnValue);
                result = returnValue > 0;
            } else {
                result = (Boolean) method.invoke(wifiManager, config);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * Turns station Wi-Fi off before enabling the hotspot, remembering whether it was on. The
     * result is the hidden setter's Boolean, or false on any exception.
     */
    public boolean setApEnabled(WifiConfiguration config, boolean enabled) {
        boolean result = false;
        try {
            if (enabled) {
                wifiWasEnabled = wifiManager.isWifiEnabled();
                if (wifiWasEnabled) {
                    wifiManager.setWifiEnabled(false);
                }
            }

            Method method = methodCache.get(SET_AP_ENABLED);
            result = (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Runs even if the invoke failed, and uses the value from the last enable call; it is not
        // cleared after restoring.
        if (!enabled && wifiWasEnabled) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
        return result;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * Returns UNKNOWN_STATE when the method is missing or the call fails; otherwise whatever
     * integer the platform reports.
     */
    public int getApState() {
        int result = UNKNOWN_STATE;
        try {
            Method method = methodCache.get(GET_AP_STATE);
            result = (Integer) method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Returns null on failure; on profile devices the SSID is copied up from the profile before
     * returning.
     */
    public WifiConfiguration getApConfiguration() {
        WifiConfiguration config = null;
        try {
            Method method = methodCache.get(GET_AP_CONFIGURATION);
            config = (WifiConfiguration) method.invoke(wifiManager);

            if (usesProfile()) {
                config = readProfileSsid(config);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return config;
    }

    /**
     * False on any failure, so a device where the call cannot be made reads as hotspot off;
     * ApController.setApState polls this.
     */
    public boolean isApEnabled() {
        boolean result = false;
        try {
            Method method = methodCache.get(IS_AP_ENABLED);
            result = (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }
}
