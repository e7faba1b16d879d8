/*
 * Decodes the 50-byte announcement body ReceiveTask extracts: a 30-byte device name, then a
 * 20-byte IP address text, trailing zeros trimmed; other lengths change nothing.
 */
package com.belbetra.navimate.network;

public class DevicePacket
{
    public String deviceName;
    public String ipAddress;

    public void parse(byte[] b)
    {
        if (b.length != 50)
            return;
        int strLen;

        strLen = 30;
        while (strLen > 0 && b[strLen - 1] == 0)
        {
            --strLen;
        }
        deviceName = new String(b, 0, strLen);

        strLen = 50;
        while (strLen > 30 && b[strLen - 1] == 0)
        {
            --strLen;
        }
        ipAddress = new String(b, 30, strLen - 30);
    }
}
