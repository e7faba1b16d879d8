/*
 * Sends ApController.configPacket to the announced device as one message: a ProtocolHeader with
 * the body's CRC32, total length, flag 0 and code 101, then the body bytes. ApController.sending
 * stays set meanwhile, so startSending ignores overlapping requests.
 */
package com.belbetra.navimate.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

class SendTask implements Runnable
{    
    public SendTask()
    {
    }

    public void run() 
    {
        ApController.sending = true;
        // 建立一个新的会话发送数据
        ConnectionClient client = new ConnectionClient(ApController.deviceInfo.ipAddress, ApController.remotePort);
        try
        {
            // If toBytes returned null, crc.update throws NullPointerException, which is caught;
            // nothing is sent, but the client is still closed and sending cleared.
            byte[] configPacketData = ApController.configPacket.toBytes();
            CRC32 crc = new CRC32();
            crc.update(configPacketData);
            long crcValue = crc.getValue();
            ProtocolHeader header = new ProtocolHeader();
            header.setCrc(crcValue);
            header.setLength(configPacketData.length + 16);
            header.setFlag(0);
            header.setCode(101);
            Log.d("send", "header data len: " + header.getLength());
            Log.d("send", "crcValue: " + crcValue + ", header crc: " + header.getCrc());
            Log.d("send", "header code: " + header.getCode());
            ByteArrayOutputStream dos = new ByteArrayOutputStream();
            dos.write(header.toBytes());
            dos.write(configPacketData);
            client.send(dos.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        client.close();
        ApController.sending = false;
    }
}
