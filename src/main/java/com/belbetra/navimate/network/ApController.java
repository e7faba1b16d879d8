/*
 * Holds the static state that drives hotspot-based device setup: init wraps the WifiManager in a
 * WifiApManager, setApState switches the hotspot and polls until it settles, startReceiving
 * launches a ReceiveTask that waits for a device announcement, and startSending launches a
 * SendTask carrying a ConfigPacket. The static flags are shared with the worker tasks, which set
 * and clear received, receiving, sending, busy and connected themselves. init must run first; the
 * other entry points that use the hotspot manager return early or false while it is null.
 */
package com.belbetra.navimate.network;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Timer;

public class ApController
{
    /* Wifi hotspot API */
    private static WifiApManager apManager = null;
    /**
     * Filled by init and used by ReceiveTask to create its multicast lock.
     */
    static WifiManager wifiManager = null;
    /**
     * Created once by init and refilled in place by ReceiveTask, so ProbeTask and SendTask read
     * the latest announced name and address.
     */
    static DevicePacket deviceInfo = null;
    /**
     * Handed from startSending to SendTask through this field.
     */
    static ConfigPacket configPacket = null;

    /**
     * Created by ReceiveTask the first time it finishes and never reset here, so later receives do
     * not schedule a second probe timer.
     */
    static Timer timer = null;
    
    /* control states */
    static boolean received = false;
    /**
     * Held by ProbeTask while a connection attempt runs, so timer ticks that overlap a slow
     * attempt skip instead of stacking.
     */
    static boolean busy = false;
    static boolean receiving = false;
    static boolean connected = false;
    static boolean sending = false;
    /**
     * remotePort is where ProbeTask and SendTask connect on the device; localPort is the datagram
     * port ReceiveTask listens on.
     */
    static int remotePort = 0xaabd;
    static int localPort = 0xaabc;
    
    public static void init(WifiManager wm)
    {
        // Only the first call takes effect. If WifiApManager's constructor throws because the
        // hotspot API is reported unsupported, the exception leaves init and apManager stays null.
        if(apManager == null)
        {
            apManager = new WifiApManager(wm);
            wifiManager = wm;
            deviceInfo = new DevicePacket();
        }
    }
    
    public static boolean isApEnabled()
    {
        if (apManager == null)
            return false;
        
        return apManager.isApEnabled();
    }
    
    public static boolean isConnected()
    {
        return connected;
    }
    
    /**
     * Returns true when the hotspot ends in the requested state. After asking for the change with
     * the current hotspot configuration, it polls every 500 ms for at most 20 sleeps, about 10 s;
     * e.g. a hotspot that comes up after 1.2 s is seen on the third poll.
     */
    public static boolean setApState(boolean enable) {
        boolean result = false;
        
        if (apManager != null)
        {
            boolean enabled = apManager.isApEnabled();
            if (enable != enabled)
            {                
                try {
                    WifiConfiguration config = apManager.getApConfiguration();                
                    apManager.setApEnabled(config, enable);
                    int count = 0;
                    while (enable != enabled) {
                        if (count++ >= 20)
                            break;
                        Thread.sleep(500);
    
                        enabled = apManager.isApEnabled();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Also evaluated when no change was needed, so asking for the current state returns
            // true; after an exception, enabled holds the last polled value.
            result = enable == enabled;   
        }
        return result;
    }
    
    public static void startReceiving()
    {
        if (apManager == null || receiving || !isApEnabled())
            return ;
        
        // ReceiveTask makes one timed wait for a single announcement, so this must be called again
        // to listen again.
        Thread thread = new Thread(new ReceiveTask());
        thread.start();
    }
    
    
    public static void startSending(ConfigPacket cfg)
    {
        // Unlike startReceiving, this does not check that the hotspot is on or that an
        // announcement has arrived.
        if (apManager == null || sending )
            return ;
        
        // A call made while a send is running returns above, so its packet is never stored.
        configPacket = cfg;
        Thread thread = new Thread(new SendTask());
        thread.start();
    }
}
