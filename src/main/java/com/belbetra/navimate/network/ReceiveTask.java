/*
 * Listens once on ApController.localPort for a datagram announcement from the device, holding a
 * Wi-Fi multicast lock while it waits. A 66-byte datagram is split into a 16-byte ProtocolHeader
 * and a 50-byte DevicePacket body stored in ApController.deviceInfo, and ApController.received is
 * then set. After the attempt, whether or not anything arrived, it starts the shared probe timer
 * if none exists yet.
 */
package com.belbetra.navimate.network;

import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Timer;

class ReceiveTask implements Runnable
{
    public void run() 
    {
        ApController.receiving = true;
        // The lock lets the Wi-Fi interface pass multicast packets up to the app while listening;
        // it is released after the try block on both paths.
        WifiManager.MulticastLock multicastLock = ApController.wifiManager.createMulticastLock("navimate_lock");
        multicastLock.acquire();

        DatagramSocket socket = null;
        try 
        {
            socket = new DatagramSocket(ApController.localPort);

            byte[] data = new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);

            // receive waits at most 3 s; a timeout throws SocketTimeoutException, which lands in
            // the catch and ends the attempt without setting received.
            socket.setSoTimeout(3000);

            /* waiting */
            socket.receive(packet);
            Log.d("recv", "recv bytes: " + packet.getLength());
            // 66 = 16 header bytes + 50 body bytes; any other length is dropped, and the header's
            // code is only logged.
            if (packet.getLength() == 66) 
            {
                byte[] headerBuf = new byte[16];
                byte[] bodyBuf = new byte[50];
                System.arraycopy(packet.getData(), 0, headerBuf, 0, 16);
                System.arraycopy(packet.getData(), 16, bodyBuf, 0, 50);
                ProtocolHeader header = new ProtocolHeader();
                header.parse(headerBuf);
                ApController.deviceInfo.parse(bodyBuf);
                Log.d("recv",
                        "resolve code: " + header.getCode() + "device: " + ApController.deviceInfo.deviceName 
                        + ", ip: " + ApController.deviceInfo.ipAddress);
                ApController.received = true;     
            }
            socket.close();
        } 
        catch (Exception e) 
        {
            if (socket != null)
                socket.close();
            e.printStackTrace();
        }

        multicastLock.release();
        ApController.receiving = false;
 
        if (ApController.timer == null)
        {
            // 定时探测设备是否可连接
            ApController.timer = new Timer();
            // First probe after 2 s, then every 3 s.
            ApController.timer.schedule(new ProbeTask(this), 2000, 3000);
        }
    }
}
